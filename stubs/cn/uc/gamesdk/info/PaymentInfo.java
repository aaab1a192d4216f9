/* Stand-in for the UC game SDK's payment request (the sign-in and billing SDK is not rebuilt). */
package cn.uc.gamesdk.info;

public class PaymentInfo {
    private String customInfo;
    private String roleId;
    private String grade;
    private String transactionNumCP;
    private String roleName;
    private float amount;

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setTransactionNumCP(String transactionNumCP) {
        this.transactionNumCP = transactionNumCP;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "customInfo=" + customInfo + " roleId=" + roleId + " grade=" + grade
                + " transactionNumCP=" + transactionNumCP + " roleName=" + roleName + " amount=" + amount;
    }
}
