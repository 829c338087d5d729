/*
 * Integration tests for BaseDAO and BaseFileBO against a Spring context that LibraryExample starts
 * with the extra statements of sqlmap-test.xml. Files are inserted through BaseFileBO, then read
 * back through its getByCuid or through named statements such as TestBaseFile.byCuids. Both fields
 * are static and shared, and no rows are removed between tests here. Each check therefore compares
 * only ids the test itself made, or compares a full listing with a page of itself.
 */
package com.welrarix.sf.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrarix.core.utils.exception.UserException;
import com.welrarix.core.utils.file.bo.BaseFileBO;
import com.welrarix.core.utils.file.model.BaseFile;
import com.welrarix.example.LibraryExample;
import com.welrarix.sf.rms.base.AbstractModel;
import com.welrarix.sf.rms.base.CommonCuids;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

public class BaseDAOTest {
	private static BaseFileBO baseFileBO;
	private static BaseDAO baseDAO;

	@BeforeClass
	public static void start() {
		ApplicationContext context = LibraryExample.start("dao", "classpath:sqlmap-test.xml");
		baseFileBO = context.getBean("baseFileBO", BaseFileBO.class);
		baseDAO = context.getBean("baseDAO", BaseDAO.class);
	}

	private static List<BaseFile> saveFiles(int count) {
		List<BaseFile> files = new ArrayList<BaseFile>();
		for (int i = 0; i < count; i++) {
			BaseFile file = new BaseFile();
			// The no-argument setCuid is expected to give each file its own id, which the later
			// lookups and deletes depend on.
			file.setCuid();
			file.setAttachFilename("附件" + i + ".doc");
			file.setAttachAddress("/attach/" + i);
			files.add(file);
		}
		// The whole list is inserted in one call.
		baseFileBO.insert(files);
		return files;
	}

	@Test
	public void baseFilesAreSavedReadAndDeleted() {
		BaseFile one = new BaseFile();
		one.setCuid();
		one.setAttachFilename("设计图.pdf");
		baseFileBO.insert(one);
		List<BaseFile> two = saveFiles(2);
		assertEquals("设计图.pdf", baseFileBO.getByCuid(one.getCuid()).getAttachFilename());
		assertEquals("/attach/1", baseFileBO.getByCuid(two.get(1).getCuid()).getAttachAddress());

		// deleteWf removes both listed ids in one call; the third file is left for deleteByCuid,
		// called through the DAO.
		baseFileBO.deleteWf(Arrays.asList(one.getCuid(), two.get(0).getCuid()));
		assertNull(baseFileBO.getByCuid(one.getCuid()));
		assertNull(baseFileBO.getByCuid(two.get(0).getCuid()));
		baseFileBO.getBaseFileDAO().deleteByCuid(two.get(1).getCuid());
		assertNull(baseFileBO.getByCuid(two.get(1).getCuid()));
	}

	@Test(expected = UserException.class)
	public void unknownNamespaceIsRefused() {
		// The namespace RmsBaseFile with T_OTHER is expected to be refused with UserException.
		baseDAO.insert("RmsBaseFile", new CommonCuids(), "T_OTHER");
	}

	@Test
	public void cuidQueriesOfMoreThan500ReturnEveryRow() {
		CommonCuids cuids = new CommonCuids();
		// 1001 ids are two full blocks of 500 and one more, and all three calling forms, with the
		// ids as the parameter, with the SF constant or in a map under commonCuids, are expected
		// to return every row.
		for (BaseFile file : saveFiles(1001)) {
			cuids.AddCuid(file.getCuid());
		}
		assertEquals(1001, baseDAO.queryForList("TestBaseFile.byCuids", cuids).size());
		assertEquals(1001, baseDAO.queryForList("TestBaseFile.byCuids", cuids, AbstractModel.SF).size());
		Map<String, CommonCuids> params = Collections.singletonMap("commonCuids", cuids);
		assertEquals(1001, baseDAO.queryForList("TestBaseFile.byCuidsInMap", params).size());
	}

	@Test
	public void pageSkipsTheRowsOfThePagesBefore() {
		saveFiles(6);
		List<?> all = baseDAO.queryForList("TestBaseFile.allCuids", null);
		// Page 2 of size 3 is expected to skip the first three rows and give zero-based rows 3 to
		// 5, which is subList(3, 6).
		assertEquals(all.subList(3, 6), baseDAO.queryForList("TestBaseFile.allCuids", null, 2, 3));
	}

	@Test
	public void dispatchModeOneGivesTheIrmsPrefix() {
		// The dispatch mode of this context is expected to give the IRMS_ prefix.
		assertEquals("IRMS_", baseDAO.getDispatchMode());
	}
}
