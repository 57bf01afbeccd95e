/*
 * A write-only bean. There are no getters, so the values are reachable only by whatever serializes
 * the object. Each field stays null until its setter runs.
 */
package cn.cydevo.bean.data;

/**
 * 退款申请，以 JSON 提交给 trefundLog_add.do
 */
public class TuikuanMessage {
	private String cno;
	private String phone;
	/**
	 * 退款金额(用户余额)
	 */
	private String cMny;
	/**
	 * 卡号
	 */
	private String rcard;
	private String username;
	private String refundreason;
	/**
	 * 开户行
	 */
	private String oaccount;
	private String userid;
	/**
	 * 车主姓名
	 */
	private String usercard;
	/**
	 * 车主电话
	 */
	private String usercardphone;
	/**
	 * 证件号
	 */
	private String certificateNo;
	/**
	 * 证件类型
	 */
	private String certificateType;

	/**
	 * The setters return void, so calls cannot be chained; each must be its own statement.
	 */
	public void setCno(String cno) {
		this.cno = cno;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The setter name mirrors the field cMny exactly, lowercase c included.
	 */
	public void setcMny(String cMny) {
		this.cMny = cMny;
	}

	public void setRcard(String rcard) {
		this.rcard = rcard;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setRefundreason(String refundreason) {
		this.refundreason = refundreason;
	}

	public void setOaccount(String oaccount) {
		this.oaccount = oaccount;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsercard(String usercard) {
		this.usercard = usercard;
	}

	public void setUsercardphone(String usercardphone) {
		this.usercardphone = usercardphone;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
}
