/*
 * Guava Function over a fixed Network, chosen by kind: 0 returns the nodes incident to edge obj, 1
 * calls ImmutableNetwork.b, and any other kind calls ImmutableNetwork.a, each with the network and
 * obj.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.graph.ImmutableNetwork;
import com.google.common.graph.Network;

public final class NetworkFunction implements Function {
  public final int kind;
  public final Network network;

  public NetworkFunction(Network network, int i) {
    this.kind = i;
    this.network = network;
  }

  @Override
  public final Object apply(Object obj) {
    int i = this.kind;
    Network network = this.network;
    switch (i) {
      case 0:
        return network.incidentNodes(obj);
      case 1:
        return ImmutableNetwork.b(network, obj);
      default:
        return ImmutableNetwork.a(network, obj);
    }
  }
}
