/*
 * Declares the remote commands for account profile operations on the connect server, under the
 * "profile" path of its "/api" resource. Each method is one command: @Command gives the command
 * name, and each @Param binds an argument to a named request parameter. The remaining annotations
 * carry metadata for each command: descriptions, example values, required authorisation, tags and
 * result builder classes. The interface holds no state and no code. The only call order it shows
 * is pairing: save-number is followed by verify-number-after-save for the same number, and
 * change-email only starts a confirmation that finishes outside this API.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.beans.AccountBillingInfo;
import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.connect.common.beans.TrustpilotReviewInvitationLinkRequest;
import com.fenlerel.connect.common.beans.TrustpilotReviewInvitationLinkResponse;
import com.fenlerel.connect.common.beans.TrustpilotUserReviewRequest;
import com.fenlerel.connect.common.beans.TrustpilotUserReviewResponse;
import com.fenlerel.connect.common.beans.UserProfile;
import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Blockable;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Result;
import com.fenlerel.connect.common.io.ResultBuilder;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Tag;
import com.fenlerel.connect.common.io.Transactionless;

import java.util.Map;

@Path("profile")
@Server(value = Server.Type.connect, resource = "/api")
@SuppressWarnings("ALL")
public interface Profile {
    /**
     * With a java.lang.Void return type, null is the only value an implementation can return, so
     * the command reports nothing beyond success or failure.
     */
    @Command("save-token")
    @Description("Save push notification token")
    @Authorisation(Authorisation.Type.user)
    public Void savePushNotificationToken(@Description("Push notification token") @Param("token") String token);

    /**
     * Takes only the number and needs a user-level authorisation. The second step,
     * verify-number-after-save, receives this same number together with a secret.
     */
    @Command("save-number")
    @Description("Save phone number")
    @Authorisation(Authorisation.Type.user)
    public ApiToken savePhoneNumber(@Description("Phone number") @Param("number") String number);

    @Command("verify-number-after-save")
    @Description("Verify phone number after saving")
    public ApiToken verifyNumberAfterSave(@Description("Phone number") @Param("number") String number, @Description("Secret") @Param("secret") String secret);

    /**
     * Both numbers are passed as text. The examples use international form with a leading plus
     * sign.
     */
    @Command("edit-number")
    @Description("Edit phone number")
    @Authorisation(Authorisation.Type.user)
    public ApiToken editPhoneNumber(
            @Description("Old phone number of the account") @Example("+35912345678") @Param("old-number") String oldNumber,
            @Description("New edited phone number of the account") @Example("+35987654321") @Param("new-number") String newNumber);

    /**
     * Like save-number, edit-number and the email commands, this returns an ApiToken rather than
     * Void.
     */
    @Command("delete-number")
    @Description("Delete phone number")
    @Authorisation(Authorisation.Type.user)
    public ApiToken deletePhoneNumber(@Description("Phone number") @Param("number") String number);

    @Command("save-email")
    @Description("Save email")
    @Authorisation(Authorisation.Type.user)
    public ApiToken saveEmail(@Description("Email address") @Param("address") String address);

    /**
     * Takes the same "address" parameter as save-email and also returns an ApiToken.
     */
    @Command("delete-email")
    @Description("Delete phone number")
    @Authorisation(Authorisation.Type.user)
    public ApiToken deleteEmail(@Description("Email address") @Param("address") String address);

    @Command("reset-all-devices")
    @Description({
            "Reset all devices in account",
            "Devices are associated with payments and subscriptions - they use free slots of a payment/subscription",
            "User can remove all associated devices so that device count restrictions would apply"
    })
    @Blockable(ResultBuilder.Void.class)
    @Authorisation(Authorisation.Type.user)
    public Void resetAllDevices();

    @Command("reset-all-device-data")
    @Description("Reset all devices in account silently! Unkike removing devices one by one and notifying the other devices of the change, it just wipes out the entire deivice data")
    @Blockable(ResultBuilder.Void.class)
    @Transactionless
    @Authorisation(Authorisation.Type.user)
    public Void resetAllDeviceData();

    /**
     * The device is identified by a push token, the same kind of value that save-token stores.
     */
    @Command("remove-device")
    @Description({
            "Remove device from account's data",
            "Devices are associated with payments and subscriptions - they use free slots of a payment/subscription",
            "User can remove a device if he does not use that device anymore so that the device count restrictions would apply"
    })
    @Blockable(ResultBuilder.Void.class)
    @Authorisation(Authorisation.Type.user)
    public Void removeDevice(@Description("Device push token to be removed from the account") @Example("01234456789") @Param("token") String token);

    /**
     * Takes no parameters, so the account to delete comes only from the user authorisation.
     */
    @Command("delete-account")
    @Description("Delete user's account and all data")
    @Blockable(ResultBuilder.Void.class)
    @Tag("3")
    @Authorisation(Authorisation.Type.user)
    public Void deleteAccount();

    /**
     * Takes no parameters. Per its description, the token to extend is read from the request
     * header.
     */
    @Command("refresh-access")
    @Description({
            "Extends the expiration value of a token",
            "If a valid token (non-expired) is passed as header value - the same token will be extended",
            "Use this method carefully - you should call it only once a day/ or once per app usage"
    })
    @Blockable(ResultBuilder.ApiToken.class)
    @Tag("3")
    @Authorisation(Authorisation.Type.user)
    @Example("user@test.com")
    public ApiToken refreshApiAccess();

    /**
     * The blockable builder here is ResultBuilder.BooleanFalse, which matches the Boolean return
     * type. The example result is "true".
     */
    @Command("send-email-template")
    @Blockable(ResultBuilder.BooleanFalse.class)
    @Result("Returns true if email was successfully sent")
    @Description(unused = true)
    @Authorisation(Authorisation.Type.user)
    @Example("true")
    public Boolean sendEmailTemplate(@Description("The name of the template") @Example("ios-invite") @Param("template") String name);

    /**
     * Overloads the one-argument issueXChangeCode under a separate command name. The expiration is
     * in milliseconds, so the example value 10000 means 10 seconds.
     */
    @Command("issue-xchange-code-expiration")
    @Description("Issue new xchange code for alternative app")
    @Authorisation(Authorisation.Type.user)
    @Tag("3")
    @Example("0000-11111-2222")
    public String issueXChangeCode(@Description("The ID of the application we need exchange code to be issued") @Example("com.fenlerel.fileman") @Param("application") String application, @Description("Expiration timeout in milliseconds") @Example("10000") @Param("expiration") Long expiration);

    /**
     * This overload has no expiration parameter. Its description gives a default of 5 minutes,
     * which is 300000 ms in the units the other overload uses.
     */
    @Command("issue-xchange-code")
    @Description({
            "Issue new xchange code for alternative app.",
            "The default expiration time for the generated xchange code is 5 minutes."
    })
    @Authorisation(Authorisation.Type.user)
    @Tag("3")
    @Example("0000-11111-2222")
    public String issueXChangeCode(@Description("The ID of the application we need exchange code to be issued") @Example("com.fenlerel.fileman") @Param("application") String application);

    /**
     * Takes no parameters. The token it acts on is the one sent as a header value.
     */
    @Command("sign-out")
    @Description("Invalidate the token passed as header value")
    @Authorisation(Authorisation.Type.user)
    @Tag("3")
    public Void signOut();

    /**
     * Returns Void. The change-email-build-token command has the same description and parameter
     * but returns an ApiToken.
     */
    @Command("change-email")
    @Description({
            "Change email of account",
            "This method will change nothing - it only sends confirmation email to the user 'new email'",
            "Once the user clicks on the link in his mail - new account will be created with the new email"
    })
    @Authorisation(Authorisation.Type.user)
    @Tag("3")
    public Void changeEmail(@Description("New email for the account") @Example("othermail@example.com") @Param("new-email") String newEmail);

    @Command("change-email-build-token")
    @Description({
            "Change email of account",
            "This method will change nothing - it only sends confirmation email to the user 'new email'",
            "Once the user clicks on the link in his mail - new account will be created with the new email"
    })
    @Authorisation(Authorisation.Type.user)
    @Tag("3")
    public ApiToken changeEmailAndBuildToken(@Description("New email for the account") @Example("othermail@example.com") @Param("new-email") String newEmail);

    /**
     * The updated UserProfile is returned, so the caller does not need a separate
     * load-user-profile call.
     */
    @Command("update-name")
    @Description("Change user name")
    @Authorisation(Authorisation.Type.user)
    @Tag("3")
    @Example("user@test.com")
    public UserProfile updateName(@Description("The name of the account") @Example("User Name") @Param("name") String name);

    @Command("load-account-info")
    @Description("Load account info, including devices, subscriptions and payments")
    @Authorisation(Authorisation.Type.user)
    @Blockable(AccountBillingInfo.BlockableBuider.class)
    @Example("user@test.com")
    public AccountBillingInfo loadAccountInfo();

    /**
     * Both passwords travel as plain String parameters named "old" and "new".
     */
    @Command("change-password")
    @Description("Change account password")
    @Authorisation(Authorisation.Type.user)
    @Tag("3")
    public Void changePassword(@Description("Old password") @Example("password123") @Param("old") String oldPassword, @Description("New password") @Example("password321") @Param("new") String newPassword);

    @Command("load-user-profile")
    @Description("Get account's UserProfile")
    @Authorisation(Authorisation.Type.user)
    public UserProfile loadUserProfile();

    /**
     * The picture is sent as Base64 text in a string parameter, and the image type is sent
     * separately in contentType.
     */
    @Command("save-profile-picture")
    @Description("Save profile picture for custom identity")
    @Authorisation(Authorisation.Type.user)
    @Tag("3")
    @Example("user@test.com")
    public UserProfile saveProfilePicture(@Description("Base64-encoded picture") @Example("R0lGODlhAQABAIAAAAUEBAAAACwAAAAAAQABAAACAkQBADs=") @Param("picture") String picture, @Description("Content type of image; must start with 'image/'") @Example("image/gif") @Param("contentType") String contentType);

    @Command("remove-profile-picture")
    @Description("Remove profile picture of custom identity")
    @Authorisation(Authorisation.Type.user)
    @Tag("3")
    @Example("user@test.com")
    public UserProfile removeProfilePicture();

    /**
     * Meta is sent as one map of string keys to string values under the single parameter "meta".
     */
    @Command("save-meta")
    @Description("Save account's meta information")
    @Authorisation(Authorisation.Type.user)
    public Void saveMeta(@Description("meta") @Param("meta") Map<String, String> meta);

    @Command("resend-validation-after-save-alias")
    @Description("Resends email/sms to an account that previously added new phone or email to their profile")
    @Tag("3")
    public Void resendValidationAfterSaveAlias(@Description("Account alias") @Example("test@example.com") @Param("alias") String alias);

    @Command("get-trustpliot-user-review")
    @Description("Get latest trustpilot user review for the client application, filtered by users account.")
    public TrustpilotUserReviewResponse getTrustpilotUserReview(@Description("The request. Currently just a dummy, no information is needed from client.") @Param("user-review-request") TrustpilotUserReviewRequest request);

    @Command("generate-trustpilot-review-invitation-link")
    @Description("Generate a link for a review invitation in trustpilot for the client application.")
    public TrustpilotReviewInvitationLinkResponse generateTrustpilotReviewInvitationLink(@Param("review-invitation-link-request") @Description("The request. Currently contains only redirectUrl, which points to the location, to which the user will be redirected after finishing the review.") @Example("http://review-redirect.example") TrustpilotReviewInvitationLinkRequest request);

    /**
     * Takes the ConsentStatus enum declared at the end of this interface. get-marketing-consent
     * reads back the same type.
     */
    @Command("update-marketing-consent")
    public Void updateMarketingConsent(@Description("Consent status") @Param("status") ConsentStatus status);

    @Command("get-marketing-consent")
    public ConsentStatus getMarketingConsent();

    /**
     * Besides yes and no, a third value, unknown, lets a consent state be held when no answer has
     * been given.
     */
    public enum ConsentStatus {
        yes, no, unknown
    }
}
