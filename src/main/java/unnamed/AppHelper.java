package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.common.base.Verify;
import com.google.common.base.VerifyException;
import com.fenlerel.libs.msbase.billing.ProductInfo;
import com.fenlerel.libs.msbase.billing.PurchaseRequestDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public abstract class AppHelper {
    public static BillingManager billingManager;
    public static final StateMarker noOwner = new StateMarker("NO_OWNER", 6);

    public static final LazyDescriptor newLazyDescriptor(String serialName, SerializerEntry hu) {
        return new LazyDescriptor(serialName, new LazyInitializer(hu));
    }

    public static DefaultHolder newDefaultHolder() {
        return new DefaultHolder(false);
    }

    /**
     * Parses an ISO-8601 duration string (for example "PT1H30M") into the packed duration value.
     */
    public static final long parseIsoDuration(String value) {
        int length = value.length();
        if (length != 0) {
            char firstChar = value.charAt(0);
            int index;
            if (firstChar != '+' && firstChar != '-') {
                index = 0;
            } else {
                index = 1;
            }
            int negative = index > 0 && value.length() > 0 && kotlin.text.a.b(value.charAt(0), '-', false) ? 1 : 0;
            if (length > index) {
                if (value.charAt(index) == 'P') {
                    int position = index + 1;
                    if (position != length) {
                        TimeSpanUnit previousUnit = null;
                        long result = 0L;
                        int inTimePart = 0;
                        while (position < length) {
                            if (value.charAt(position) == 'T') {
                                if (inTimePart == 0 && ++position != length) {
                                    inTimePart = 1;
                                    continue;
                                }
                                StateErrors.reportInvalid();
                                return 0L;
                            }
                            int end;
                            for (end = position; end < value.length(); end++) {
                                char digit = value.charAt(end);
                                if (('0' > digit || digit >= ':') && !StringsKt.v("+-.", digit)) {
                                    break;
                                }
                            }
                            String substring = value.substring(position, end);
                            if (substring.length() != 0) {
                                position = substring.length() + position;
                                if (position >= 0 && position < value.length()) {
                                    char unitChar = value.charAt(position);
                                    position++;
                                    TimeSpanUnit unit;
                                    if (inTimePart == 0) {
                                        if (unitChar != 'D') {
                                            Log2.logChar(unitChar, "Invalid or unsupported duration ISO non-time unit: ");
                                            return 0L;
                                        }
                                        unit = TimeSpanUnit.DAYS;
                                    } else if (unitChar != 'H') {
                                        if (unitChar != 'M') {
                                            if (unitChar != 'S') {
                                                Log2.logChar(unitChar, "Invalid duration ISO time unit: ");
                                                return 0L;
                                            }
                                            unit = TimeSpanUnit.SECONDS;
                                        } else {
                                            unit = TimeSpanUnit.MINUTES;
                                        }
                                    } else {
                                        unit = TimeSpanUnit.HOURS;
                                    }
                                    if (previousUnit != null && previousUnit.compareTo(unit) <= 0) {
                                        CallbackDispatcher.throwIllegalArgument("Unexpected order of duration components");
                                        return 0L;
                                    }
                                    int dotIndex = StringsKt.x(substring, '.', 0, 6);
                                    if (unit == TimeSpanUnit.SECONDS && dotIndex > 0) {
                                        long wholePart = PackedDuration.plus(result, durationOfLong(parseSignedLong(substring.substring(0, dotIndex)), unit));
                                        double fraction = Double.parseDouble(substring.substring(dotIndex));
                                        double nanos = DurationConversions.convert(fraction, unit, TimeSpanUnit.NANOSECONDS);
                                        long fractionPart;
                                        if (!Double.isNaN(nanos)) {
                                            if (!Double.isNaN(nanos)) {
                                                long rounded = Math.round(nanos);
                                                if (-4611686018426999999L <= rounded && rounded < 4611686018427000000L) {
                                                    fractionPart = packNanos(rounded);
                                                } else {
                                                    double millis = DurationConversions.convert(fraction, unit, TimeSpanUnit.MILLISECONDS);
                                                    if (!Double.isNaN(millis)) {
                                                        fractionPart = millisToDuration(Math.round(millis));
                                                    } else {
                                                        CallbackDispatcher.throwIllegalArgument("Cannot round NaN value.");
                                                        fractionPart = 0L;
                                                    }
                                                }
                                            } else {
                                                CallbackDispatcher.throwIllegalArgument("Cannot round NaN value.");
                                                fractionPart = 0L;
                                            }
                                        } else {
                                            CallbackDispatcher.throwIllegalArgument("Duration value cannot be NaN.");
                                            fractionPart = 0L;
                                        }
                                        result = PackedDuration.plus(wholePart, fractionPart);
                                    } else {
                                        result = PackedDuration.plus(result, durationOfLong(parseSignedLong(substring), unit));
                                    }
                                    previousUnit = unit;
                                    continue;
                                }
                                CallbackDispatcher.throwIllegalArgument("Missing unit for value ".concat(substring));
                                return 0L;
                            }
                            StateErrors.reportInvalid();
                            return 0L;
                        }
                        if (negative != 0) {
                            int bits = DurationConstants.bits;
                            return (-(result >> 1) << 1) + ((int) result & 1);
                        }
                        return result;
                    }
                    StateErrors.reportInvalid();
                    return 0L;
                }
                StateErrors.reportInvalid();
                return 0L;
            }
            CallbackDispatcher.throwIllegalArgument("No components");
            return 0L;
        }
        CallbackDispatcher.throwIllegalArgument("The string is empty");
        return 0L;
    }

    public static boolean isGalaxyS8() {
        String string = Build.MODEL;
        return string != null
                && (string.startsWith("SM-G950") || string.startsWith("SM-G955"));
    }

    public static void launchPurchase(BaseActivity2 launchingActivity, BaseActivity2 resultActivity, String productId) {
        BillingManager manager = AppHelper.billingManager;
        manager.purchaseHost = resultActivity;
        HashMap productDetailsMap = manager.productDetailsMap;
        if (productDetailsMap != null) {
            ProductDetails details = (ProductDetails) productDetailsMap.get(productId);
            List list;
            if (details != null) {
                BillingFlowParams.ProductDetailsParams params;
                if ("subs".equals(details.getProductType())) {
                    List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = details.getSubscriptionOfferDetails();
                    String offerToken = (subscriptionOfferDetails.size() > 0
                            ? subscriptionOfferDetails.get(0) : null)
                            .getOfferToken();
                    params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
                            .setOfferToken(offerToken).build();
                } else {
                    params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build();
                }
                list = Collections.singletonList(params);
            } else {
                list = null;
            }
            if (list != null) {
                String accountId;
                if (TextUtils.isEmpty(null)) {
                    accountId = "non_empty_tag";
                } else {
                    accountId = null;
                }
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setIsOfferPersonalized(true)
                        .setObfuscatedAccountId(accountId);
                ProductInfo info = manager.findProductInfo(productId, accountId);
                long profileId = info.userProfileId;
                BillingFlowParams flowParams = builder.setObfuscatedProfileId(Long.toString(profileId <= 0L ? info.priceMicros : profileId))
                        .setProductDetailsParamsList(list).build();
                int responseCode = manager.billingClient.launchBillingFlow(launchingActivity, flowParams).getResponseCode();
                PurchaseRequestDetails request = new PurchaseRequestDetails();
                request.productId = productId;
                request.offerId = accountId;
                request.oldPurchase = null;
                request.prorationMode = 1;
                request.requestCode = responseCode;
                manager.pendingPurchaseRequest = request;
            }
        }
    }

    /**
     * Packs a millisecond value; the low bit 1 marks the millisecond form.
     */
    public static final long packOddValue(long value) {
        PackedDurationCompanion companion = PackedDuration.companion;
        int bits = DurationConstants.bits;
        return (value << 1) + 1L;
    }

    public static final long millisToDuration(long value) {
        if (-4611686018426L <= value && value < 4611686018427L) {
            return packNanos(value * 1000000L);
        }
        return packOddValue(RangeUtils.coerceIn(value, -4611686018427387903L, 4611686018427387903L));
    }

    /**
     * Packs a nanosecond value; the low bit 0 marks the nanosecond form.
     */
    public static final long packNanos(long value) {
        PackedDurationCompanion companion = PackedDuration.companion;
        int bits = DurationConstants.bits;
        return value << 1;
    }

    public static final ValueDeserializer findPolymorphicSerializer(SerializerLookup fr, EncodingContext encodingContext, String str) {
        SerializerRegistry serializersModule = encodingContext.getSerializersModule();
        KClassKey kClassKey = fr.baseClass;
        SerializersModuleMaps moduleMaps = (SerializersModuleMaps) serializersModule;
        Map mapClasses = (Map) moduleMaps.abstractClasses.get(kClassKey);
        SerializerEntry value;
        if (mapClasses != null) {
            value = (SerializerEntry) mapClasses.get(str);
        } else {
            value = null;
        }
        if (!(value instanceof SerializerEntry)) {
            value = null;
        }
        ValueDeserializer serializer;
        if (value != null) {
            serializer = (ValueDeserializer) value;
        } else {
            Object element = moduleMaps.abstractProviders.get(kClassKey);
            Function1 function1;
            if (FunctionChecks.hasArity(1, element)) {
                function1 = (Function1) element;
            } else {
                function1 = null;
            }
            if (function1 != null) {
                serializer = (ValueDeserializer) function1.invoke(str);
            } else {
                serializer = null;
            }
        }
        if (serializer == null) {
            SerializationErrors.throwNotFound(str, kClassKey);
            throw null;
        }
        return serializer;
    }

    public static final ValueSerializer findSerializer(SerializerLookup fr, ModuleProvider encodingBuilder, Object value) {
        SerializerRegistry serializersModule = encodingBuilder.getSerializersModule();
        KClassKey kClassKey = fr.baseClass;
        SerializersModuleMaps serializersModuleMaps = (SerializersModuleMaps) serializersModule;
        TypeReference baseType = (TypeReference) kClassKey;
        ValueSerializer typeSerializer;
        if (baseType.isInstance(value)) {
            Map serializers = (Map) serializersModuleMaps.subclassSerializers.get(baseType);
            SerializerEntry entry;
            if (serializers != null) {
                entry = (SerializerEntry) serializers.get(ReflectionHelper.classOf(value.getClass()));
            } else {
                entry = null;
            }
            if (entry instanceof ValueSerializer) {
                typeSerializer = (ValueSerializer) entry;
            } else {
                typeSerializer = null;
            }
            if (typeSerializer == null) {
                Object provider = serializersModuleMaps.subclassProviders.get(baseType);
                Function1 function1;
                if (FunctionChecks.hasArity(1, provider)) {
                    function1 = (Function1) provider;
                } else {
                    function1 = null;
                }
                if (function1 != null) {
                    typeSerializer = (ValueSerializer) function1.invoke(value);
                } else {
                    typeSerializer = null;
                }
            }
        } else {
            typeSerializer = null;
        }
        if (typeSerializer == null) {
            TypeReference valueType = ReflectionHelper.classOf(value.getClass());
            String simpleName = valueType.getSimpleName();
            SerializationErrors.throwNotFound(simpleName == null ? String.valueOf(valueType) : simpleName, kClassKey);
            throw null;
        }
        return typeSerializer;
    }

    public static String getClipboardHtmlOrText(ContextWrapper context) {
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (systemService != null && systemService.hasPrimaryClip()) {
            // Only HTML or plain text clips are read
            ClipData clip = systemService.getPrimaryClip();

            if (clip != null) {
                ClipDescription clipDescription = clip.getDescription();

                if (clip.getItemCount() > 0 && clipDescription.getMimeTypeCount() > 0
                        && clipDescription.getMimeType(0).equals(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    String clipboardHtml = clip.getItemAt(0).getHtmlText();
                    Spanned value = Html.fromHtml(clipboardHtml);
                    String spannedString = value.toString();
                    if (!TextUtils.isEmpty(spannedString)) {
                        return spannedString.trim();
                    }
                } else if (clip.getItemCount() > 0 && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    CharSequence charSequence = clip.getItemAt(0).getText();

                    if (charSequence != null) {
                        String textValue = charSequence.toString();
                        if (!TextUtils.isEmpty(textValue)) {
                            return textValue.trim();
                        }
                    }
                }
            }
        }
        return null;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Days since the Unix epoch.
     */
    public static int currentDayNumber() {
        return (int) (System.currentTimeMillis() / 86400000L);
    }

    public static Set parseStatusCodes(String rawCodes, Map serviceConfig) {
        List list = ConfigReader.getList(rawCodes, serviceConfig);
        if (list == null) {
            return null;
        }

        EnumSet set = EnumSet.noneOf(StatusCode.class);

        for (Object obj : list) {
            StatusCode code;

            if (obj instanceof Double) {
                Double d = (Double) obj;
                int intValue = d.intValue();
                double intAsDouble = intValue;
                double doubleValue = d;
                boolean valid = false;
                Verify.verify(intAsDouble == doubleValue, "Status code %s is not integral", obj);
                code = RpcStatus.fromCodeValue(intValue).code;
                if (code.value == d.intValue()) {
                    valid = true;
                }
                Verify.verify(valid, "Status code %s is not valid", obj);
            } else {
                if (!(obj instanceof String)) {
                    throw new VerifyException("Can not convert status code " + obj
                            + " to Status.Code, because its type is " + String.valueOf(obj.getClass()));
                }
                try {
                    code = StatusCode.valueOf((String) obj);
                } catch (IllegalArgumentException e) {
                    throw new VerifyException("Status code " + obj + " is not valid", e);
                }
            }

            set.add(code);
        }

        return Collections.unmodifiableSet(set);
    }

    public static List getLoadBalancingConfigs(Map rawValue) {
        ArrayList whole = new ArrayList<>();

        if (rawValue.containsKey("loadBalancingConfig")) {
            List serviceConfig = ConfigReader.getList("loadBalancingConfig", rawValue);
            if (serviceConfig == null) {
                serviceConfig = null;
            } else {
                ConfigReader.validateList(serviceConfig);
            }
            whole.addAll(serviceConfig);
        }
        if (whole.isEmpty()) {
            String serviceConfig2 = ConfigReader.getString("loadBalancingPolicy", rawValue);
            if (serviceConfig2 != null) {
                whole.add(Collections.singletonMap(serviceConfig2.toLowerCase(Locale.ROOT), Collections.emptyMap()));
            }
        }
        return Collections.unmodifiableList(whole);
    }

    public static String getProductName(FragmentActivity activity, int resId) {
        String productName = TextHelper.getPriceText(activity, resId);
        ProductInfo productInfo = billingManager.findProductInfo(productName, null);
        if (productInfo != null) {
            return productInfo.formattedPrice;
        }
        return null;
    }

    public static int getVersionCodeQuietly(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    /**
     * Check if package is already installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasCachedProducts() {
        ArrayList cachedProducts = AppHelper.billingManager.purchases;
        if (cachedProducts == null || cachedProducts.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Parses a signed decimal long, clamping values with more than 16 significant digits.
     */
    public static final long parseSignedLong(String value) {
        int length = value.length();
        int start;
        if (length > 0 && StringsKt.v("+-", value.charAt(0))) {
            start = 1;
        } else {
            start = 0;
        }
        scan: {
            if (length - start > 16) {
                int firstSignificant = start;
                for (; start < length; start++) {
                    char charAt = value.charAt(start);
                    if (charAt == '0') {
                        if (firstSignificant == start) {
                            firstSignificant++;
                        }
                    } else if ('1' > charAt || charAt >= ':') {
                        break scan;
                    }
                }
                if (length - firstSignificant > 16) {
                    if (value.charAt(0) == '-') {
                        return Long.MIN_VALUE;
                    }
                    return Long.MAX_VALUE;
                }
            }
        }
        if (kotlin.text.e.l(value, "+", false) && length > 1) {
            char second = value.charAt(1);
            if ('0' <= second && second < ':') {
                return Long.parseLong(StringHelper.drop(1, value));
            }
        }
        return Long.parseLong(value);
    }

    public static PolicyResult selectLoadBalancingPolicy(List list, BalancerRegistry loadBalancerRegistry) {
        ArrayList arrayList = new ArrayList<>();

        for (LbConfigEntry configEntry : (List<LbConfigEntry>) list) {
            String str = configEntry.policyName;
            BalancerProvider provider = loadBalancerRegistry.getProvider(str);
            if (provider == null) {
                arrayList.add(str);
                continue;
            }
            if (!arrayList.isEmpty()) {
                Logger.getLogger(AppHelper.class.getName())
                        .log(Level.FINEST, "{0} specified by Service Config are not available", arrayList);
            }

            PolicyResult local = provider.parseConfig(configEntry.rawConfig);

            if (local.error != null) {
                return local;
            }
            ProviderConfigKey providerConfig = new ProviderConfigKey(provider, local.config);
            return new PolicyResult(providerConfig);
        }

        RpcStatus described = RpcStatus.UNKNOWN.withDescription("None of " + arrayList + " specified by Service Config are available.");

        return new PolicyResult(described);
    }

    public static void initBillingConfig(FragmentActivity activity, BillingListener config) {
        TextHelper.skuCodeA = AppSettings.getWeeklySubscriptionSku(activity);
        TextHelper.skuCodeB = AppSettings.getMonthlySubscriptionSku(activity);
        TextHelper.skuCodeC = AppSettings.getYearlySubscriptionSku(activity);
        TextHelper.skuCodeD = AppSettings.getYearlyPromoSubscriptionSku(activity);
        TextHelper.skuCodeE = AppSettings.getOneTimeProductId();
        TextHelper.skuCodeF = FeatureFlags.getString2("inapp_one_time_promo");
        MSDictEngine2 component = MSDictEngine2.getInstance(activity);
        TextHelper.skuCodeG = ((MSDictEngine) component.state).inAppIdWeekly;
        TextHelper.skuCodeH = ((MSDictEngine) component.state).inAppIdMonthly;
        TextHelper.skuCodeI = ((MSDictEngine) component.state).inAppIdMonthlyPromo;
        TextHelper.skuCodeJ = ((MSDictEngine) component.state).inAppIdMonthPromo;
        TextHelper.skuCodeK = ((MSDictEngine) component.state).inAppIdQuarterly;
        TextHelper.skuCodeL = ((MSDictEngine) component.state).inAppIdQuarterlyPromo;
        TextHelper.skuCodeM = ((MSDictEngine) component.state).inAppIdYearly;
        TextHelper.skuCodeN = ((MSDictEngine) component.state).inAppIdYearly20;
        TextHelper.skuCodeO = ((MSDictEngine) component.state).inAppIdYearly20Promo;
        TextHelper.skuCodeP = ((MSDictEngine) component.state).inAppIdMonthChargedYearly;
        TextHelper.skuCodeQ = ((MSDictEngine) component.state).inAppIdYearlyPromo;
        TextHelper.skuCodeR = ((MSDictEngine) component.state).inAppIdYearly10Promo;
        TextHelper.skuCodeS = ((MSDictEngine) component.state).inAppIdMonthChargedYearlyPromo;
        TextHelper.skuCodeU = component.getCurrentWord();
        ((MSDictEngine) component.state).loadDictionaryList();
        TextHelper.skuCodeV = ((MSDictEngine) component.state).inAppPersonalPromo;
        TextHelper.skuCodeT = FeatureFlags.getString2("50");
        billingManager.connect(activity, config);
    }

    public static final long durationOfInt(int value, TimeSpanUnit unit) {
        if (unit.compareTo(TimeSpanUnit.SECONDS) <= 0) {
            TimeSpanUnit durationUnit = TimeSpanUnit.NANOSECONDS;
            return packNanos(TimeUnit.NANOSECONDS.convert(value, unit.timeUnit));
        }
        return durationOfLong(value, unit);
    }

    public static final long durationOfLong(long value, TimeSpanUnit unit) {
        TimeSpanUnit durationUnit = TimeSpanUnit.NANOSECONDS;
        TimeUnit timeUnit = unit.timeUnit;
        TimeUnit timeUnit2 = TimeUnit.NANOSECONDS;
        long convert = timeUnit.convert(4611686018426999999L, timeUnit2);
        if (-convert <= value && value <= convert) {
            return packNanos(timeUnit2.convert(value, timeUnit));
        }
        TimeSpanUnit durationUnit2 = TimeSpanUnit.NANOSECONDS;
        return packOddValue(RangeUtils.coerceIn(TimeUnit.MILLISECONDS.convert(value, timeUnit), -4611686018427387903L, 4611686018427387903L));
    }

    public static List parseLoadBalancingConfigs(List rawConfigValues) {
        if (rawConfigValues == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList<>();
        for (Map next : (List<Map>) rawConfigValues) {
            if (next.size() != 1) {
                throw new RuntimeException("There are " + next.size() + " fields in a LoadBalancingConfig object. Exactly one is expected. Config=" + next);
            }
            String str = (String) ((Map.Entry) next.entrySet().iterator().next()).getKey();
            arrayList.add(new LbConfigEntry(str, ConfigReader.getMap(str, next)));
        }
        return Collections.unmodifiableList(arrayList);
    }
}
