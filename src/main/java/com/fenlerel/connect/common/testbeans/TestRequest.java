/*
 * Carries a test run's parameters, namely an operating time, a fail flag and a reservation period;
 * only the three-argument constructor sets them, and getters read them.
 */
package com.fenlerel.connect.common.testbeans;

public class TestRequest {

    private long operatingTime;

    private boolean fail;

    private long reservationPeriod;

    public TestRequest(long operatingTime, boolean fail, long reservationPeriod) {
        this.operatingTime = operatingTime;
        this.fail = fail;
        this.reservationPeriod = reservationPeriod;
    }

    /**
     * Leaves both periods at 0 and the fail flag false, since there are no setters to change them.
     */
    public TestRequest() {
    }

    public long getOperatingTime() {
        return operatingTime;
    }

    public long getReservationPeriod() {
        return reservationPeriod;
    }

    public boolean isFail() {
        return fail;
    }
}
