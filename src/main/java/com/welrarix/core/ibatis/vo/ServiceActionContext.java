/*
 * Holds the identity of the current user, such as ids, name, department, district, contact
 * details, host address and admin flag, as a serializable value. Instances are built from an HTTP
 * request in one of three ways. A null request yields a fixed administrator. A context stored in
 * the session under "ac" is copied field by field. Otherwise only the session's userId and
 * userName and the request's remote address are used. getUserId hides the login name for
 * administrators by returning null.
 */
package com.welrarix.core.ibatis.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class ServiceActionContext implements Serializable {
	private static final long serialVersionUID = 1L;
	private String taskId;         // 任务的ID
	private String userCuid;           // 当前登录用户的用户CUID
	private String userId;             // 当前登录用户的用户登录名
	private String userName;           // 当前登录用户的用户名
	private String password;           // 当前登录用户的登录密码
	private String hostIp;             // 当前登录用户的主机IP地址
	private String machineName;        // 当前登录用户机器名
	private String relatedDepartmentCuid;// 当前登录用户相关的部门CUID
	private String departmentName;//部门名
	private String relatedDistrictCuid;  // 当前登录用户的相关地市Cuid
	private String districtName;  //地市名字
	private String linkPhone;//手机号
	private String email;//邮箱
	private String serverPath ;
	/**
	 * Defaults to false, so a context built without an admin decision counts as an ordinary user.
	 * It must not be set to null, because getUserId unboxes it.
	 */
	private Boolean isAdmin = false;             // 当前用户是否超级管理员

	/**
	 * Starts as an empty list. setManagerDistrictCuid stores the given reference as is, so a
	 * context copied from the session shares the stored context's list.
	 */
	private List<String> managerDistrictCuid = new ArrayList<String>();
	 //流程中的当前用户
	private String flowUser;
	
	
	public String getFlowUser() {
		return flowUser;
	}

	public void setFlowUser(String flowUser) {
		this.flowUser = flowUser;
	}

	/**
	 * Returns null whenever the admin flag is true, even though setUserId stored a value;
	 * otherwise it returns the stored login name.
	 */
	public String getUserId() {
		if(this.isAdmin)
		{
			return null;
		}
		else {
			return this.userId;
		}

	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getRelatedDepartmentCuid() {
		return relatedDepartmentCuid;
	}

	public void setRelatedDepartmentCuid(String relatedDepartmentCuid) {
		this.relatedDepartmentCuid = relatedDepartmentCuid;
	}

	public String getRelatedDistrictCuid() {
		return relatedDistrictCuid;
	}

	public void setRelatedDistrictCuid(String relatedDistrictCuid) {
		this.relatedDistrictCuid = relatedDistrictCuid;
	}

	public String getUserCuid() {
		return userCuid;
	}

	public void setUserCuid(String userCuid) {
		this.userCuid = userCuid;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public Boolean getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(Boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	
	/**
	 * Static shorthand for the request constructor, including its null-request administrator case.
	 */
	public static ServiceActionContext getUserSvActCxt(HttpServletRequest request) {
		return new ServiceActionContext(request);
	}
	
	public ServiceActionContext(String userId, String userName){
		this.setUserId(userId);
		this.setUserName(userName);
		
	}
	/**
	 * The case is chosen by what is available: no request, a full stored context in the session,
	 * or only the session's userId and userName.
	 */
	@SuppressWarnings("deprecation")
	public ServiceActionContext(HttpServletRequest request){
		if(request==null){
			this.setUserId("doraemon");
			this.setUserName("系统管理员");
			this.setIsAdmin(true);
		}else {
			// The admin flag is copied first. userId is read through ac.getUserId(), so copying an
			// admin's stored context gives a null userId here. The host IP comes from the stored
			// context, not from this request.
			ServiceActionContext ac = (ServiceActionContext)request.getSession().getAttribute("ac");
			if(ac != null){
				this.setIsAdmin(ac.getIsAdmin());
				this.setUserCuid(ac.getUserCuid());
				this.setUserId(ac.getUserId());
				this.setUserName(ac.getUserName());
				this.setPassword(ac.getPassword());
				this.setDepartmentName(ac.getDepartmentName());
				this.setRelatedDepartmentCuid(ac.getRelatedDepartmentCuid());
				this.setRelatedDistrictCuid(ac.getRelatedDistrictCuid());
				this.setLinkPhone(ac.getLinkPhone());
				this.setServerPath(ac.getServerPath());
				this.setHostIp(ac.getHostIp());
				this.setManagerDistrictCuid(ac.getManagerDistrictCuid());
				this.setDistrictName(ac.getDistrictName());
				this.setEmail(ac.getEmail());
				this.setMachineName(ac.getMachineName());
				this.setTaskId(ac.getTaskId());
				this.setFlowUser(ac.getFlowUser());
			}else{
				// Both attributes are cast to String. userName is applied only when userId is not
				// blank, so an id of "  " leaves both unset.
				String userId=(String)request.getSession().getAttribute("userId");
				String userName=(String)request.getSession().getAttribute("userName");
				//用户登陆后，设置用户
				if(StringUtils.isNotBlank(userId)){
					this.setUserId(userId);
					this.setUserName(userName);
					
				}else{//未登陆时，没有用户，也不是超级用户
					this.setIsAdmin(false);
				}
				//IPv6本机地址统一记为127.0.0.1
				if(request.getRemoteAddr().startsWith("0:0:0:0:")){
					this.setHostIp("127.0.0.1");
				}else{
					this.setHostIp(request.getRemoteAddr());
				}
				
			}
	}
	
	}
	
	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}


	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public List<String> getManagerDistrictCuid() {
		return managerDistrictCuid;
	}

	public void setManagerDistrictCuid(List<String> managerDistrictCuid) {
		this.managerDistrictCuid = managerDistrictCuid;
	}

}
