/*
 * Lists the error codes used by name, for example when CommandClient parses a response code into
 * this type. The helpers check a string against those names and pull a code or message out of a
 * chain of exception causes. Only the constant names matter to the helpers, so renaming a constant
 * changes what isCode accepts and what resolveError returns.
 */
package com.fenlerel.connect.common.io;

public enum ApiErrorCode {
    serverError, identityNotFound, wipError, rateExceeded, identityAlreadyExists, passwordDoesNotMatch, identityNotValidatedYet, wrongValidationCode, identityAlreadyValidated, invalidValidationCode, invalidEmail, clientError, errorParamParsing, notAPublicFile, applicationNotFound, processShareFailed, pendingAlreadyExists, invalidToken, identityServiceNotFound, couldNotConvertIdTokenToWipId, couldNotRefreshToken, couldNotXchangeAccessTokenCode,
    couldNotLoadProfile, couldNotLoadEmail, tokenNotFound, refreshTokenFailed, appAccountNotFound, refreshTokenNotFound, accountNotFound, accountDisabled, verificationCodeDoesNotMatch, validationCodeExpired, messageSendingError, tokenNotCustom, paymentAlreadyExists,
    paymentNotFound,  invalidXChangeCode, invalidAccountSecret, lockedOutAfterFailedSignIns, pricingPlanNotFound,
    subscriptionKeyNotFound, subscriptionKeyAlreadyConsumed, subscriptionKeyInvalid, subKeysHaveDiffBatches, subKeyBatchAlreadyUsed, subKeyBatchDisabled,

    deviceDataNotFound, clientVersionNotFound,


    //device ID
    deviceIdNotFound,

    //FAE
    faeNotFile, faeInBin, faeNotDir, faeNoWriteAccess, faeCannotModifyShareRoot, faeNoReadAccess, faeNoOwnerAccess, faeEntryNotFound, faeUploadCanceled,
    faeRevisionNotFound, faeResumableUploadInitFailed, faeEntryLocked, faeEntryAlreadyExists, faeCannotOverrideSelf, faeDstIsChildOfSrc, faeTypeDoesNotMatch, faeNotImplemented,
    faeOutOfStorage, faeFileTooLarge, faeDirNotEmpty, faeGcsError, faeDriveNotFound, faeAccessAlreadyGranted, faeNoAccessGranted, faeTooManyShares, faeInvalidSearchFilter,
    faeNoUploadPermission, invalidSharedLink, faeUnexpectedWriteOp,
    downloadQuotaExceeded,
    openCollabError, diffCollabMode, collaborationIncompatibleAppVersion, cannotRemoveSelfFromSub, accountIsMaster, accountIsNotMaster, invalidInAppItem, invalidNumberOfAccounts,
    invalidPayment, subscriptionNotFound, subscriptionAccountNotFoud, accountAlreadyPartOfSubscription, accountAlreadyPartOfThisSubscription, accountNotPartOfThisSub, subscriptionAlreadyExists, restrictionsNotValid, tooManyAccountsInSubscription,
    subValidityExpired, subscriptionAddAccountsNotFinished, pricingPlanIsDifferent,

    //PartnerPortal
    ppAccountAlreadyExists, ppAccountNotFound, ppResellerAlreadyExists, ppPartnerNotFound, ppResellerNotFound, ppAccountNotMaster, ppResellerHasReferences,
    ppAccessDenied,ppTokenExpired,ppKeyPlanOrPeriodRestricted, ppInsufficientBalance, ppPartnerDisabled, ppBatchAlreadyExists, ppBatchNotFound,

    faeMoveCrossAccountsUnsupported, faeMoveCrossBackupUnsupported, faeDirIsDeviceBackupRoot,

    subKeyTooManyActivations, subKeyReservationExpired,

    groupAlreadyExists, groupAlreadyAMember, groupNotAMember, groupFileAlreadyShared, groupFileNotShared, groupNotFound, groupPersonalModificationDisabled,
    groupTooManyGroupsCreated, groupTooManyGroupMemberships, groupCannotAddNonContact, groupAddByNonContactDisabled, groupsBlockedAccount, groupAdminCantLeave,
    groupNotPersonal, groupPersonal, accountNotContact,
    phoneWrongCountryCode, phoneMissingCodeOrWrongFormat,
    pendingVerification,
    expiredAccountSecret,

    couldNotDeleteNumber, couldNotDeleteEmail,

    tooManyResendValidationRequests,

    resetPasswordTokenExpired,
    invalidResetPasswordToken,
    tooManyResetPasswordRequests,
    tooManyResetPasswordAttempts, tooManyEmails, tooManyPhones,

    fcProcessNotFound,

    noMatchingFeatures,
    createAzureAdAccessTokenError,
    invalidCampaign,

    trustpilotError,
    invalidFileType
    ;

    /**
     * Case-sensitive linear scan over constant names: faeNotFile is accepted and FaeNotFile is
     * not. Null or an unknown name gives false.
     */
    public static boolean isCode(String error) {
        if (error == null) {
            return false;
        }
        for (ApiErrorCode value : values()) {
            if (value.name().equals(error)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the cause chain. The first ApiException found gives its code's name; without one, the
     * deepest non-null message wins over those of outer exceptions. Example: an IOException with
     * message outer, caused by a RuntimeException with message inner, yields inner.
     */
    public static String resolveError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return ((ApiException) throwable).getApiErrorCode().name();
        }

        String cause = throwable.getCause() == null ? null : resolveError(throwable.getCause());
        return cause == null ? throwable.getMessage() : cause;
    }

    /**
     * Checks the throwable itself first, then each cause in turn. It returns null when the chain
     * holds no ApiException or the throwable is null.
     */
    public static ApiErrorCode resolveErrorCode(Throwable throwable) {
        if (throwable == null)
            return null;

        if (throwable instanceof ApiException) {
            return ((ApiException) throwable).getApiErrorCode();
        }
        return resolveErrorCode(throwable.getCause());
    }

    /**
     * Compares by identity; an empty argument list gives false.
     */
    public boolean in(ApiErrorCode... codes) {
        for (ApiErrorCode code : codes) {
            if (this == code)
                return true;
        }
        return false;
    }
}
