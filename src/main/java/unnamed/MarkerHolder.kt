package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

// Only ever created through the default-constructor marker.
class MarkerHolder(marker: DefaultConstructorMarker?)
