/*
 * Tests how ServiceActionContext builds the current user from an HTTP request, and how PageQuery
 * turns a page number and size into 1-based start and end row positions.
 */
package com.welrarix.core.ibatis.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class VoTest {

	@Test
	public void userComesFromSessionAcOrUserIdAndOnlyNoRequestIsAdmin() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		ServiceActionContext ac = new ServiceActionContext("zhangsan", "张三");
		ac.setHostIp("host-a");
		// A whole context stored under the session attribute ac is expected back from
		// getUserSvActCxt with its user id and host intact.
		request.getSession().setAttribute("ac", ac);
		ServiceActionContext fromAc = ServiceActionContext.getUserSvActCxt(request);
		assertEquals("zhangsan", fromAc.getUserId());
		assertEquals("host-a", fromAc.getHostIp());

		request = new MockHttpServletRequest();
		request.getSession().setAttribute("userId", "lisi");
		request.getSession().setAttribute("userName", "李四");
		// The IPv6 loopback remote address is expected to be reported as the IPv4 loopback by
		// getHostIp.
		request.setRemoteAddr("0:0:0:0:0:0:0:1");
		ServiceActionContext fromUserId = new ServiceActionContext(request);
		assertEquals("lisi", fromUserId.getUserId());
		assertEquals("李四", fromUserId.getUserName());
		assertFalse(fromUserId.getIsAdmin());
		assertEquals("127.0.0.1", fromUserId.getHostIp());

		ServiceActionContext anonymous = new ServiceActionContext(new MockHttpServletRequest());
		assertFalse(anonymous.getIsAdmin());
		assertNull(anonymous.getUserName());
		assertNull(anonymous.getUserId());
		// Only a null request yields an admin context; a request with no session user is
		// non-admin, with null id and name.
		assertTrue(new ServiceActionContext((MockHttpServletRequest) null).getIsAdmin());
	}

	@Test
	public void pageGivesItsStartAndEndRow() {
		// Page 3 of size 20 starts at (3-1)*20+1 = 41 and ends at 3*20 = 60.
		PageQuery page = new PageQuery(3, 20);
		assertEquals(Integer.valueOf(41), page.getStartPos());
		assertEquals(Integer.valueOf(60), page.getEndPos());
		// A page number of 0 and a null size are expected to act as page 1 of size 50, giving rows
		// 1 to 50.
		PageQuery defaults = new PageQuery(0, null);
		assertEquals(Integer.valueOf(1), defaults.getStartPos());
		assertEquals(Integer.valueOf(50), defaults.getEndPos());
	}
}
