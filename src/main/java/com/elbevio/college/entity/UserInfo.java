/*
 * Holds one user's account, profile, token and network-state values as independent fields with
 * getters and setters. Seven getters (userId, userName, userNickname, userSex, userClassCN,
 * userProvinceCN, face_url) replace null with 0 or the empty string and write that default back,
 * so a read can change the stored state. The setters for userName, userNickname, userPassword and
 * userAddress trim surrounding whitespace and keep null. The other setters store values unchanged.
 */
package com.elbevio.college.entity;

/**
 * 用户信息
 */
public class UserInfo {
	private Integer userId;

	private String userName;

	private String userNickname;
	
	private String userPassword;

	private Integer userPower;

	private Integer userClass;
	
	private String userClassCN;//用户班级中文名

	private Integer userProvince;
	
	private String userProvinceCN;//用户省份中文名

	private String userAddress;

	private Integer userFlag;

	private String userStarttime;

	private String userEndtime;
	
	private String userSex;

	private String access_token;

	/**
	 * The field is primitive, so it reads 0 until set. The class only holds the number and makes
	 * no expiry check with it.
	 */
	private int expires_in;//授权有效期
	/**
	 * This is the only field with an explicit start value. A new UserInfo reports a first login
	 * until setFirstLogin(false) is called.
	 */
	private boolean isFirstLogin = true;

	private String userOpenId;
	private String userClientId;
	private String updateBookListTime;
	private String face_url;//头像地址
	private String sinaUid;//sina用户唯一标识码
	private String sinaAccess_token;//sina 授权码
	private int isNet;//网络状态
	
	public String getUserClassCN() {
		// The display names for class and province sit beside the numeric userClass and
		// userProvince ids. Nothing here keeps each pair consistent, and both name getters return
		// "" when unset.
		if(userClassCN==null)userClassCN="";
		return userClassCN;
	}

	public void setUserClassCN(String userClassCN) {
		this.userClassCN = userClassCN;
	}

	public String getUserProvinceCN() {
		if(userProvinceCN==null)userProvinceCN="";
		return userProvinceCN;
	}

	public void setUserProvinceCN(String userProvinceCN) {
		this.userProvinceCN = userProvinceCN;
	}

	public String getUpdateBookListTime() {
		return updateBookListTime;
	}

	public void setUpdateBookListTime(String updateBookListTime) {
		this.updateBookListTime = updateBookListTime;
	}


	public Integer getUserId() {
		// An unset id becomes 0 and is stored, so this getter never returns null and callers can
		// unbox the result without a check.
		if(userId==null)
			userId=0;
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		if(userName==null)userName="";
		return userName;
	}

	public void setUserName(String userName) {
		// Trims the name, so " abc " is stored as "abc". getUserName returns "" only when the
		// stored value is null.
		this.userName = userName == null ? null : userName.trim();
	}

	public String getUserNickname() {
		if(userNickname==null)userNickname="";
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname == null ? null : userNickname.trim();
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		// Trimmed like the name, so leading or trailing spaces are dropped before storage. Unlike
		// the name, a null password is read back as null.
		this.userPassword = userPassword == null ? null : userPassword.trim();
	}

	public Integer getUserPower() {
		return userPower;
	}

	public void setUserPower(Integer userPower) {
		this.userPower = userPower;
	}

	public Integer getUserClass() {
		return userClass;
	}

	public void setUserClass(Integer userClass) {
		this.userClass = userClass;
	}

	public Integer getUserProvince() {
		return userProvince;
	}

	public void setUserProvince(Integer userProvince) {
		this.userProvince = userProvince;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress == null ? null : userAddress.trim();
	}

	public String getUserEndtime() {
		return userEndtime;
	}

	public void setUserEndtime(String userEndtime) {
		this.userEndtime = userEndtime;
	}

	public String getUserStarttime() {
		return userStarttime;
	}

	public void setUserStarttime(String userStarttime) {
		this.userStarttime = userStarttime;
	}
	public Integer getUserFlag() {
		return userFlag;
	}

	public void setUserFlag(Integer userFlag) {
		this.userFlag = userFlag;
	}

	/**
	 * The token, open id, client id and sina values are stored and returned exactly as given, with
	 * no trimming or null defaults.
	 */
	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public String getUserOpenId() {
		return userOpenId;
	}

	public void setUserOpenId(String userOpenId) {
		this.userOpenId = userOpenId;
	}

	public String getUserClientId() {
		return userClientId;
	}

	public void setUserClientId(String userClientId) {
		this.userClientId = userClientId;
	}

	public String getUserSex() {
		if(userSex==null)userSex="";
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getSinaUid() {
		return sinaUid;
	}

	public void setSinaUid(String sinaUid) {
		this.sinaUid = sinaUid;
	}

	public String getSinaAccess_token() {
		return sinaAccess_token;
	}

	public void setSinaAccess_token(String sinaAccess_token) {
		this.sinaAccess_token = sinaAccess_token;
	}

	public String getFace_url() {
		// An unset avatar address becomes "" and is kept, so callers get an empty string rather
		// than null.
		if(face_url==null)face_url="";
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	public int getIsNet() {
		return isNet;
	}

	public void setIsNet(int isNet) {
		this.isNet = isNet;
	}

	public boolean isFirstLogin() {
		return isFirstLogin;
	}

	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	
	
}
