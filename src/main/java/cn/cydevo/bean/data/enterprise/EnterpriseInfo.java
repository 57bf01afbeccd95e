/*
 * Plain holder for one enterprise's account details, filled through setters and read back through
 * getters. It has no logic and no checks, so any value, including null, is stored exactly as
 * given.
 */
package cn.cydevo.bean.data.enterprise;

public class EnterpriseInfo {
    private String contactNumber;
    /**
     * Held as text rather than a number, so callers must parse it before doing arithmetic or
     * comparing amounts.
     */
    private String enterpriseBalance;
    private String address;
    private String enterpriseName;
    /**
     * The only numeric field; it stays 0 until setEnterpriseCouponsNums is called.
     */
    private int enterpriseCouponsNums;
    private String enterpriseId;
    /**
     * Text like the balance; no format is enforced here.
     */
    private String enterpriseIntegral;

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setEnterpriseBalance(String enterpriseBalance) {
        this.enterpriseBalance = enterpriseBalance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setEnterpriseCouponsNums(int enterpriseCouponsNums) {
        this.enterpriseCouponsNums = enterpriseCouponsNums;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setEnterpriseIntegral(String enterpriseIntegral) {
        this.enterpriseIntegral = enterpriseIntegral;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getEnterpriseBalance() {
        return enterpriseBalance;
    }

    public String getAddress() {
        return address;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public int getEnterpriseCouponsNums() {
        return enterpriseCouponsNums;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseIntegral() {
        return enterpriseIntegral;
    }
}
