/*
 * Exports beans as an .xlsx download and reads an uploaded sheet back into beans, using Hutool. On
 * export the header row lists the class's property names minus the ignored ones, and each data row
 * takes the bean's values in that header order. On import, columns map to properties by their
 * header names.
 */
package poi.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.PropDesc;
import cn.hutool.poi.excel.ExcelReader;
import cn.hutool.poi.excel.ExcelWriter;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * Excel导入导出，表头为对象的属性名
 */
public class ExcelUtil {

    public static <T> void exportData(HttpServletResponse response, String ignoreFields, List<T> data, Class<T> clazz) throws IOException {
        // ignoreFields must not be null. Names are matched exactly with no trimming, so "id, age"
        // ignores id but not age.
        List<String> ignores = Arrays.asList(ignoreFields.split(","));
        List<String> headers = BeanUtil.getBeanDesc(clazz).getProps().stream()
                .map(PropDesc::getFieldName).filter(name -> !ignores.contains(name)).collect(Collectors.toList());
        // The writer builds the xlsx workbook in memory, and nothing reaches the response until
        // flush.
        try (ExcelWriter writer = new ExcelWriter(true)) {
            writer.writeHeadRow(headers);
            for (T item : data) {
                Map<String, Object> row = BeanUtil.beanToMap(item);
                writer.writeRow(headers.stream().map(row::get).collect(Collectors.toList()));
            }
            // Names the download after the class, URL-encoded, for example WXs.xlsx.
            String fileName = URLEncoder.encode(clazz.getSimpleName(), StandardCharsets.UTF_8.name()) + ".xlsx";
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
            writer.flush(response.getOutputStream());
        }
    }

    public static <T> List<T> resolveData(MultipartFile file, Class<T> clazz) throws IOException {
        // Sheet index 0, so only the first sheet is read.
        try (ExcelReader reader = new ExcelReader(file.getInputStream(), 0)) {
            return reader.readAll(clazz);
        }
    }
}
