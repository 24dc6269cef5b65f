/*
 * Declares the authentication commands on the connect server under /api: registration variants,
 * sign-in by password, token or exchange code, identity lookup, verification and password reset.
 * Shared string constants supply the argument labels, descriptions and example values that the
 * annotations reuse, so changing one constant changes every command that uses it. Nine of the
 * sixteen commands return an ApiToken for authenticated calls. RegisterRequest and IdentityInfo
 * are the nested request and result shapes.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Result;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Tag;

@Path("auth")
@Server(resource = "/api", value = Server.Type.connect)
public interface Auth {

    // Params
    String PARAM_ACCOUNT_SECRET = "secret";
    /**
     * The label for the account's email or phone in registration, sign-in, lookup and reset
     * commands.
     */
    String PARAM_ACCOUNT_ID = "id";
    String PARAM_PASSWORD= "password";
    String PARAM_OLD_EMAIL = "oldEmail";
    String PARAM_NEW_EMAIL = "newEmail";
    String PARAM_XCHANGE_CODE = "xchangeCode";
    String PARAM_FULLNAME = "fullName";
    String PARAM_TOKEN = "token";
    /**
     * Has the same value as PARAM_ACCOUNT_SECRET, so either constant labels an argument as secret;
     * verify-number and register-with-secret use this one.
     */
    String PARAM_SECRET = "secret";
    /**
     * Only the verify command uses these short labels, sending the account and code as aid and
     * code instead of id and token.
     */
    String PARAM_VERIFY_ACCOUNT_ID = "aid";
    String PARAM_VERIFY_CODE = "code";

    //Descriptions
    String DESCRIBE_EMAIL = "Account's email/phone";
    String DESCRIBE_PASSWORD = "Account's password";
    String DESCRIBE_XCHANGE_CODE = "XChange code given by some other MS application";
    String DESCRIBE_FULLNAME = "Account's full name";

    // Samples
    String SAMPLE_EMAIL = "user@test.com";
    String SAMPLE_PASSWORD = "password123";
    /**
     * A UUID-shaped example used for tokens and exchange codes.
     */
    String SAMPLE_UUID = "11dbd9cc-8f95-471a-a673-57f4d9e24f66";
    String SAMPLE_FULLNAME = "FirstNme LastName";

    /**
     * Returns a boxed Boolean; per its description, only the domain part of the address is
     * checked.
     */
    @Command("is-valid-email")
    @Description("Check whether given email adres is valid or not. Currently only domain is checked.")
    Boolean isValidEmail(@Param("email") @Example(SAMPLE_EMAIL) String email);

    /**
     * Shares the Java name register with the next method. The two overloads differ by parameter
     * list and go out as different commands: check-mail-and-register takes one RegisterRequest,
     * while register takes an id and a password.
     */
    @Command("check-mail-and-register")
    @Description({
            "Register new account with email/phone number, password and full name and obtain ApiToken",
            "This will create an Account object with a custom Identity",
            "Identity is set to 'not verified' state",
            "After registration account is considered to be signed-in so ApiToken is returned"
    })
    @Example(SAMPLE_EMAIL)
    @Result({"ApiToken to use in authenticated calls"})
    @Tag("3")
    ApiToken register(@Param("request") @Example(SAMPLE_EMAIL) @Description("Registration request") Auth.RegisterRequest registerRequest);

    @Command("register")
    @Description({
            "Register new account with email and password and obtain ApiToken",
            "This will create an Account object with a custom Identity",
            "Identity is set to 'not verified' state",
            "After registration account is considered to be signed-in so ApiToken is returned"
    })
    @Example(SAMPLE_EMAIL)
    @Result({"ApiToken to use in authenticated calls"})
    @Tag("3")
    ApiToken register(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email,
                      @Param(PARAM_PASSWORD) @Example(SAMPLE_PASSWORD) @Description(DESCRIBE_PASSWORD) String password);

    /**
     * Like register, but adds the full name as a third labelled argument.
     */
    @Command("register-with-name")
    @Description({
            "Register new account with email/phone number, password and full name and obtain ApiToken",
            "This will create an Account object with a custom Identity",
            "Identity is set to 'not verified' state",
            "After registration account is considered to be signed-in so ApiToken is returned"
    })
    @Example(SAMPLE_EMAIL)
    @Result({"ApiToken to use in authenticated calls"})
    @Tag("3")
    ApiToken registerWithName(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email,
                              @Param(PARAM_PASSWORD) @Example(SAMPLE_PASSWORD) @Description(DESCRIBE_PASSWORD) String password,
                              @Param(PARAM_FULLNAME) @Example(SAMPLE_FULLNAME) @Description(DESCRIBE_FULLNAME) String fullName);

    /**
     * Per its description, this is the only registration command that leaves the identity verified
     * rather than not verified. The secret reuses the password example and has no description
     * annotation.
     */
    @Command("register-with-secret")
    @Description({
            "Register new account with email/phone number, password, full name and a secret and obtain ApiToken",
            "This will create an Account object with a custom Identity",
            "Identity is set to 'verified' state",
            "After registration account is considered to be signed-in so ApiToken is returned"
    })
    @Example(SAMPLE_EMAIL)
    @Result({"ApiToken to use in authenticated calls"})
    @Tag("3")
    ApiToken registerWithSecret(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email,
                                @Param(PARAM_PASSWORD) @Example(SAMPLE_PASSWORD) @Description(DESCRIBE_PASSWORD) String password,
                                @Param(PARAM_FULLNAME) @Example(SAMPLE_FULLNAME) @Description(DESCRIBE_FULLNAME) String fullName,
                                @Param(PARAM_SECRET) @Example(SAMPLE_PASSWORD) String secret);

    /**
     * Password sign-in for an account that already exists; it returns a fresh ApiToken.
     */
    @Command("sign-in")
    @Description({
            "Login account with email and password and obtain new ApiToken",
            "Account should have been already registered"
    })
    @Example(SAMPLE_EMAIL)
    @Result({"ApiToken to use in authenticated calls"})
    @Tag("3")
    ApiToken signIn(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email,
                    @Param(PARAM_PASSWORD) @Example(SAMPLE_PASSWORD) @Description(DESCRIBE_PASSWORD) String password);

    /**
     * Sends the account id under the label id and the token under the label token, with a
     * UUID-shaped example.
     */
    @Command("sign-in-by-token")
    @Description({
        "Login account with token id and account id and obtain ApiToken"
    })
    @Example(SAMPLE_EMAIL)
    @Result({"ApiToken to use in authenticated calls"})
    @Tag("3")
    ApiToken signInByToken(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email,
                           @Param(PARAM_TOKEN) @Example(SAMPLE_UUID) @Description("token") String token);

    /**
     * The only command in this interface with an authorisation annotation, here user-level.
     */
    @Authorisation(value = Authorisation.Type.user)
    @Command("sign-in-by-xchange-code")
    @Description({
            "Login account with xchange code and obtain ApiToken",
            "Xchange tokens are obtained via method profile:issue-xchange-code"
    })
    @Example(SAMPLE_EMAIL)
    @Result({"ApiToken to use in authenticated calls"})
    @Tag("3")
    ApiToken signInByXChangeCode(@Param(PARAM_XCHANGE_CODE) @Example(SAMPLE_UUID) @Description(DESCRIBE_XCHANGE_CODE) String xchangeCode);

    /**
     * Returns an IdentityInfo; its result text mentions google, facebook and custom identities,
     * but the class also carries an apple flag.
     */
    @Command("identity-info")
    @Description({
            "Request identity info for accountId param passed."
    })
    @Result({"IdentityInfo containing if the account has google, facebook or custom identity ",
            " and in case of custom identity if it's verified"})
    IdentityInfo getIdentityInfo(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email);


    /**
     * Sends the verification message again for an account created through register; it returns no
     * value.
     */
    @Command("resend-validation")
    @Description({
            "Resend verification email to account",
            "When account is created via 'register' method verification link is sent to accounts email",
            "This API call will trigger sending the same email one more time"
    })
    @Tag("3")
    Void resendValidation(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email);

    /**
     * Its description is marked unused and its result text is empty.
     */
    @Command("verify")
    @Description(unused = true)
    @Result({""})
    @Tag("3")
    Void verify(@Param(PARAM_VERIFY_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email,
                @Param(PARAM_VERIFY_CODE) @Example(SAMPLE_PASSWORD) @Description("Verification code") String verificationCode);


    
    /**
     * Resends the SMS or email used after a password reset; it returns no value.
     */
    @Command("resend-validation-after-reset")
    @Description("Resends sms or email for after reset password")
    @Tag("3")
    Void resendValidationAfterReset(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email);

    /**
     * Resets account's password.
     */
    @Command("reset-password")
    @Description({
                  "Reset account's password",
                  "Sends email/sms to the user with his new password" })
    @Tag("3")
    Void resetPassword(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email);

    /**
     * Requests a password reset token for the account.
     */
    @Command("reset-password-request")
    @Description({
            "Request for resetting the account's password",
            "Generates token for reset with expiration period",
            "Sends email to the account with the generated token "})
    @Tag("3")
    Void resetPasswordRequest(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email);


    /**
     * Resets account's password.
     */
    @Command("reset-password-attempt")
    @Description("Resets account's password with the new password param")
    @Tag("3")
    ApiToken resetPasswordAttempt(@Param(PARAM_ACCOUNT_ID) @Example(SAMPLE_EMAIL) @Description(DESCRIBE_EMAIL) String email,
                                  @Param(PARAM_TOKEN) @Example(SAMPLE_PASSWORD) @Description("token") String token,
                                  @Param(PARAM_PASSWORD) @Example(SAMPLE_PASSWORD) @Description(DESCRIBE_PASSWORD) String newPassword);

    /**
     * Sends the phone number under the label number and the Java parameter token under the label
     * secret, and returns an ApiToken.
     */
    @Command("verify-number")
    @Description("Verify phone number after register")
    ApiToken verifyPhoneNumber(@Param("number") @Description("Phone number") String phoneNumber,
                               @Param(PARAM_SECRET) @Description("Secret") String token);

    /**
     * The body of check-mail-and-register. id holds an email or a phone number, and executeCheck
     * is a flag sent along with the credentials.
     */
    class RegisterRequest {
        private String id;
        private String password;
        private String fullName;
        private boolean executeCheck;

        /**
         * Builds a request from fixed sample values, with executeCheck set to true.
         */
        public RegisterRequest(String param) {
            id = "email@email.com";
            password = "password";
            fullName = "Full Name";
            executeCheck = true;
        }

        /**
         * The argument order differs from the field order: the flag comes first, then the id,
         * password and full name.
         */
        public RegisterRequest(boolean executeCheck, String emailOrPhone, String password, String fullName) {
            this.executeCheck = executeCheck;
            this.id = emailOrPhone;
            this.password = password;
            this.fullName = fullName;
        }

        /**
         * The no-argument constructor leaves all strings null and executeCheck false.
         */
        public RegisterRequest() {
        }

        public String getFullName() {
            return fullName;
        }

        public String getId() {
            return id;
        }

        public String getPassword() {
            return password;
        }

        public boolean isExecuteCheck() {
            return executeCheck;
        }

        public void setExecuteCheck(boolean executeCheck) {
            this.executeCheck = executeCheck;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * Five separate flags with nothing linking them, so several identity kinds can be true at
     * once; by the identity-info result text, verified applies to a custom identity.
     */
    class IdentityInfo {
        private boolean verified;
        private boolean google;
        private boolean facebook;
        private boolean apple;
        private boolean custom;

        public boolean isApple() {
            return apple;
        }

        public void setApple(boolean apple) {
            this.apple = apple;
        }

        public boolean isCustom() {
            return custom;
        }

        public void setCustom(boolean custom) {
            this.custom = custom;
        }

        public boolean isFacebook() {
            return facebook;
        }

        public void setFacebook(boolean facebook) {
            this.facebook = facebook;
        }

        public boolean isGoogle() {
            return google;
        }

        public void setGoogle(boolean google) {
            this.google = google;
        }

        public boolean isVerified() {
            return verified;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
        }
    }
}
