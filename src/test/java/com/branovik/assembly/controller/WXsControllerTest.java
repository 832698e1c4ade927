/*
 * Drives the student endpoints through MockMvc against the real database, checking the JSON
 * replies and then reading rows back through WXsManager. Nothing here rolls back, so each test
 * uses its own names (save, copy, update, exportAnn, import) and finds its rows by them.
 */
package com.branovik.assembly.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.hutool.poi.excel.ExcelWriter;

import com.branovik.assembly.manager.WXsManager;
import com.branovik.assembly.model.WXs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class WXsControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private WXsManager manager;

    /**
     * Saves directly through the manager, bypassing the controller. save writes the generated id
     * back into the object, so callers read getId() from the returned object.
     */
    private WXs create(String name, Integer age) {
        WXs wXs = new WXs();
        wXs.setName(name);
        wXs.setAge(age);
        manager.save(wXs);
        return wXs;
    }

    /**
     * one() throws when more than one row matches, so each name passed here must belong to a
     * single row.
     */
    private WXs findOne(String name) {
        return manager.lambdaQuery().eq(WXs::getName, name).one();
    }

    @Test
    void saveCreatesThenUpdatesAndGetDetailReadsIt() throws Exception {
        // The body has no id, so the controller takes the insert path and replies with the
        // add-student message.
        mockMvc.perform(post("/wXs/v1/save").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"save\",\"age\":20}"))
                .andExpect(jsonPath("$.state").value(true))
                .andExpect(jsonPath("$.message").value("添加学生成功"));
        String id = findOne("save").getId();
        // The same name with the id now set takes the update path, and age 21 from getDetail
        // confirms that the stored row changed.
        mockMvc.perform(post("/wXs/v1/save").contentType(MediaType.APPLICATION_JSON).content("{\"id\":\"" + id + "\",\"name\":\"save\",\"age\":21}"))
                .andExpect(jsonPath("$.message").value("更新学生成功"));
        mockMvc.perform(get("/wXs/v1/getDetail").param("id", id))
                .andExpect(jsonPath("$.value.name").value("save"))
                .andExpect(jsonPath("$.value.age").value(21));
    }

    @Test
    void copyClearsIgnoredFieldsAndRefusesUnknownId() throws Exception {
        WXs source = create("copy", 30);
        // A copy with ignoreFields=age must insert exactly one new row whose age is null; it is
        // found as the row named copy with a different id.
        mockMvc.perform(get("/wXs/v1/copy").param("id", source.getId()).param("ignoreFields", "age"))
                .andExpect(jsonPath("$.message").value("复制成功"));
        List<WXs> copies = manager.lambdaQuery().eq(WXs::getName, "copy").ne(WXs::getId, source.getId()).list();
        assertEquals(1, copies.size());
        assertNull(copies.get(0).getAge());
        // An id with no matching row gives state false and a message made of the copy message
        // joined to the not-found reason.
        mockMvc.perform(get("/wXs/v1/copy").param("id", "unknown"))
                .andExpect(jsonPath("$.state").value(false))
                .andExpect(jsonPath("$.message").value("复制成功失败:根据传入的id未找到对象"));
    }

    @Test
    void updateDataSetsColumnOfIdsAndRefusesBadColumn() throws Exception {
        WXs first = create("update", 1);
        WXs second = create("update", 2);
        // ids are comma-separated and field takes a column name (age_), not a property name; both
        // rows end up with age 40.
        mockMvc.perform(get("/wXs/v1/updateData").param("ids", first.getId() + "," + second.getId()).param("field", "age_").param("value", "40"))
                .andExpect(jsonPath("$.message").value("操作成功"));
        assertEquals(40, manager.get(first.getId()).getAge());
        assertEquals(40, manager.get(second.getId()).getAge());
        // A field containing = and , is refused with state false and the same illegal field-name
        // text that QueryField throws.
        mockMvc.perform(get("/wXs/v1/updateData").param("ids", first.getId()).param("field", "age_=0,name_").param("value", "x"))
                .andExpect(jsonPath("$.state").value(false))
                .andExpect(jsonPath("$.message").value("字段名不合法"));
    }

    @Test
    void exportByFilterWritesSelectedRowsLessIgnoredFields() throws Exception {
        WXs ann = create("exportAnn", 20);
        create("exportAnn", 22);
        create("exportBob", 20);
        // name_ LIKE portA matches both exportAnn rows but not exportBob, and age_ = 20 keeps only
        // the first, so exactly one data row remains.
        String filter = "{\"querys\":[{\"property\":\"name_\",\"value\":\"portA\",\"operation\":\"LIKE\"},{\"property\":\"age_\",\"value\":20}]}";
        byte[] body = mockMvc.perform(post("/wXs/v1/exportByFilter").param("ignoreFields", "age").contentType(MediaType.APPLICATION_JSON).content(filter))
                .andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(body))) {
            Sheet sheet = workbook.getSheetAt(0);
            // getLastRowNum is zero-based, so 1 means a header plus one data row. With age
            // ignored, two header cells remain: id, then name.
            assertEquals(1, sheet.getLastRowNum());
            assertEquals(2, sheet.getRow(0).getLastCellNum());
            assertEquals("id", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("name", sheet.getRow(0).getCell(1).getStringCellValue());
            assertEquals(ann.getId(), sheet.getRow(1).getCell(0).getStringCellValue());
        }
        // Jackson calls setProperty while reading the body, so this name with spaces and = fails
        // there and the request ends as 400 Bad Request.
        mockMvc.perform(post("/wXs/v1/exportByFilter").contentType(MediaType.APPLICATION_JSON)
                .content("{\"querys\":[{\"property\":\"name_ = name_ or 1\",\"value\":1}]}"))
                .andExpect(status().isBadRequest());
    }

    /**
     * Builds an in-memory xlsx with header id, name, age plus the given rows, and sends it as the
     * multipart part named files.
     */
    private MockMultipartFile sheet(List<?>... rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ExcelWriter writer = new ExcelWriter(true)) {
            writer.writeRow(Arrays.asList("id", "name", "age"));
            for (List<?> row : rows) {
                writer.writeRow(row);
            }
            writer.flush(out);
        }
        return new MockMultipartFile("files", "students.xlsx", null, out.toByteArray());
    }

    @Test
    void importDataInsertsNewRowsAndUpdatesExistingOnes() throws Exception {
        WXs existing = create("import", 1);
        // The first row carries an existing id, so that row's age changes to 2. The second row has
        // no id and is inserted as importNew.
        mockMvc.perform(multipart("/wXs/v1/importData").file(sheet(Arrays.asList(existing.getId(), "import", 2), Arrays.asList("", "importNew", 3))))
                .andExpect(jsonPath("$.message").value("导入成功"));
        assertEquals(2, manager.get(existing.getId()).getAge());
        assertEquals(3, findOne("importNew").getAge());
        // The update endpoint accepts the same sheet layout and returns the same import message;
        // age 4 shows the row was changed.
        mockMvc.perform(multipart("/wXs/v1/update").file(sheet(Arrays.asList(existing.getId(), "import", 4))))
                .andExpect(jsonPath("$.message").value("导入成功"));
        assertEquals(4, manager.get(existing.getId()).getAge());
    }
}
