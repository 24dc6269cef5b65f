/*
 * Pairs a process id with a Status value in a mutable holder whose fields can be set through
 * either constructor or the setters, and which prints both through toString.
 */
package com.fenlerel.connect.common.testbeans;

public class TestStatus {

    private String processId;

    private Status status;

    public TestStatus(String processId, Status status) {
        this.processId = processId;
        this.status = status;
    }

    /**
     * Leaves processId and status null until the setters fill them.
     */
    public TestStatus() {

    }

    public String getProcessId() {
        return processId;
    }

    public Status getStatus() {
        return status;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Produces text such as TestStatus{processId='p1', status=working}, with the id in single
     * quotes and the enum by its constant name.
     */
    @Override
    public String toString() {
        return "TestStatus{" +
                "processId='" + processId + '\'' +
                ", status=" + status +
                '}';
    }
}
