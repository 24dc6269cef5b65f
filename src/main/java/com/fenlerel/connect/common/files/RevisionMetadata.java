/*
 * Pairs the account and the device behind a revision.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.beans.AccountProfile;
import com.fenlerel.connect.common.beans.DeviceProfile;

public class RevisionMetadata {

    private AccountProfile account;

    private DeviceProfile device;

    /**
     * Builds both profiles directly from the same account name, bypassing the normalizing setters.
     */
    public RevisionMetadata( String accountName ) {
        this.account = new AccountProfile( accountName );
        this.device = new DeviceProfile( accountName );
    }

    public AccountProfile getAccount() {
        return account;
    }

    public DeviceProfile getDevice() {
        return device;
    }

    /**
     * Stores the result of AccountProfile.normalize, not the argument itself.
     */
    public void setAccount( AccountProfile account ) {
        this.account = AccountProfile.normalize( account );
    }

    public void setDevice( DeviceProfile device ) {
        this.device = DeviceProfile.normalize( device );
    }

    @Override
    public String toString() {
        return "RevisionMetadata{" +
                "account=" + account +
                ", device=" + device +
                '}';
    }

    public RevisionMetadata() {
    }

    /**
     * Routes through the setters so both profiles pass through normalize, unlike the accountName
     * constructor.
     */
    public RevisionMetadata( AccountProfile account, DeviceProfile device ) {
        this.setAccount( account );
        this.setDevice( device );
    }
}
