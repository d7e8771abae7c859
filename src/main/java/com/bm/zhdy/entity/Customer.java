/*
 * Serializable record of one visit: visitor identity, vehicle, company, times, reason and phone,
 * plus the visited person's name and phone, all as Strings with plain accessors.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes whenever fields are added or
 * renamed.
 */
public class Customer implements Serializable{

	/**
	 * 来访者姓名
	 */
	private String CallerName;
	/**
	 * 来访者身份证号
	 */
	private String CallerIDNo;
	/**
	 * 来访者性别
	 */
	private String CallerSex;
	/**
	 * 来访者车牌号
	 */
	private String CarNo;
	/**
	 * 来访者单位名称
	 */
	private String CallerCorpName;
	/**
	 * 来访时间
	 */
	private String InTime;
	/**
	 * 离开时间
	 */
	private String OutTime;
	/**
	 * 来访原因
	 */
	private String CallReason;
	/**
	 * 来访者电话
	 */
	private String CallerTel;
	/**
	 * 被访者姓名
	 */
	private String CalledName;
	/**
	 * 被访者电话
	 */
	private String CalledTel;
	public String getCallerName() {
		return CallerName;
	}
	/**
	 * The parameter differs from the field only in letter case, and Java names are case-sensitive,
	 * so the bare assignment reaches the field without this.
	 */
	public void setCallerName(String callerName) {
		CallerName = callerName;
	}
	public String getCallerIDNo() {
		return CallerIDNo;
	}
	public void setCallerIDNo(String callerIDNo) {
		CallerIDNo = callerIDNo;
	}
	public String getCallerSex() {
		return CallerSex;
	}
	public void setCallerSex(String callerSex) {
		CallerSex = callerSex;
	}
	public String getCarNo() {
		return CarNo;
	}
	public void setCarNo(String carNo) {
		CarNo = carNo;
	}
	public String getCallerCorpName() {
		return CallerCorpName;
	}
	public void setCallerCorpName(String callerCorpName) {
		CallerCorpName = callerCorpName;
	}
	/**
	 * InTime and OutTime are stored exactly as given; nothing here parses them or checks that the
	 * leaving time follows the arrival time.
	 */
	public String getInTime() {
		return InTime;
	}
	public void setInTime(String inTime) {
		InTime = inTime;
	}
	public String getOutTime() {
		return OutTime;
	}
	public void setOutTime(String outTime) {
		OutTime = outTime;
	}
	public String getCallReason() {
		return CallReason;
	}
	public void setCallReason(String callReason) {
		CallReason = callReason;
	}
	public String getCallerTel() {
		return CallerTel;
	}
	public void setCallerTel(String callerTel) {
		CallerTel = callerTel;
	}
	public String getCalledName() {
		return CalledName;
	}
	public void setCalledName(String calledName) {
		CalledName = calledName;
	}
	public String getCalledTel() {
		return CalledTel;
	}
	public void setCalledTel(String calledTel) {
		CalledTel = calledTel;
	}
}
