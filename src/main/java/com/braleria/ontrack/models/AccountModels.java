/*
 * Holds one account as an integer ID and a name, set through the two-argument constructor or the
 * setters. toString returns only the name, so anything that renders these objects through toString
 * shows the name, or null if it was never set.
 */
package com.braleria.ontrack.models;

public class AccountModels {
    private int Account_ID;
    private String Account_Name;

    public AccountModels() {}

    public AccountModels(int account_ID, String account_Name) {
        this.Account_ID = account_ID;
        this.Account_Name = account_Name;
    }

    public int getAccount_ID() {
        return Account_ID;
    }

    public void setAccount_ID(int account_ID) {
        this.Account_ID = account_ID;
    }

    public String getAccount_Name() {
        return Account_Name;
    }

    public void setAccount_Name(String account_Name) {
        this.Account_Name = account_Name;
    }

    /**
     * Returns the name field itself, which is a null reference when the no-argument constructor
     * was used and setAccount_Name was never called.
     */
    public String toString() {
        return Account_Name;
    }
}
