/*
 * Scans the com.branovik packages for enums that implement IDict and carry a DictType annotation,
 * turns each enum constant into a row holding its i18n key and name, sorts the rows by key, and
 * writes them as a Markdown table to a fixed relative file. main runs these steps in order.
 * exportToMarkdownFile makes sure the parent folder exists and then overwrites the file, while
 * generateMarkdownTable builds the text. An IOException is printed rather than rethrown.
 */
package com.branovik.assembly.tools;

import cn.hutool.core.util.ClassUtil;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class Dict2I18nMarkdownTableExporter {

    // 目标Markdown文件路径（可修改为你需要的路径）
    private static final String TARGET_FILE_PATH = "doc/国际化资源/dict字典国际化收集.md";

    public static void main(String[] args){
        // 1. 收集IDict实现类的枚举数据
        List<Map<String, Object>> exportData = new ArrayList<>();
        Set<Class<?>> classes = ClassUtil.scanPackageBySuper("com.branovik", IDict.class);
        for (Class<?> clazz : classes) {
            // Only enums are exported, because the rows are built from getEnumConstants; IDict
            // classes without DictType are skipped as well.
            if (clazz.isEnum()) {
                DictType dictType = clazz.getAnnotation(DictType.class);
                if (dictType != null) {
                    Enum<?>[] enums = (Enum<?>[]) clazz.getEnumConstants();
                    for (Enum<?> e : enums) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("i18nKey", IDict.getI18nKey((IDict) e));
                        map.put("name", ((IDict) e).getName());
                        exportData.add(map);
                    }
                }
            }
        }

        // 2. 按i18nKey排序
        exportData = exportData.stream()
                .sorted((o1, o2) -> {
                    // A missing key compares as the empty string, so such rows sort first;
                    // otherwise the order is plain String ordering.
                    String key1 = o1.get("i18nKey") == null ? "" : o1.get("i18nKey").toString();
                    String key2 = o2.get("i18nKey") == null ? "" : o2.get("i18nKey").toString();
                    return key1.compareTo(key2);
                })
                .collect(Collectors.toList());

        // 3. 导出并覆盖写入Markdown文件
        try {
            exportToMarkdownFile(exportData, TARGET_FILE_PATH);
            // The target path is relative, so the absolute path printed here depends on the
            // working directory.
            System.out.println("✅ Markdown表格已成功覆盖写入文件：" + new File(TARGET_FILE_PATH).getAbsolutePath());
        } catch (IOException e) {
            System.err.println("❌ 文件写入失败：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 生成Markdown表格并覆盖写入文件
     * @param data 数据行列表
     * @param filePath 目标文件路径
     * @throws IOException 文件写入异常
     */
    public static void exportToMarkdownFile(List<Map<String, Object>> data, String filePath) throws IOException {
        // 生成Markdown表格字符串
        String markdownTable = generateMarkdownTable(data);

        // 处理目标文件：不存在则创建，存在则清空（覆盖）
        File targetFile = new File(filePath);
        // 确保父目录存在
        File parentDir = targetFile.getParentFile();
        // The exists check is needed because mkdirs also returns false when the folder is already
        // there, which would otherwise be reported as a failure.
        if (parentDir != null && !parentDir.exists()) {
            boolean mkdirsSuccess = parentDir.mkdirs();
            if (!mkdirsSuccess) {
                throw new IOException("创建目录失败：" + parentDir.getAbsolutePath());
            }
        }

        // 覆盖写入文件（FileWriter第二个参数append=false，默认即为覆盖）
        try (FileWriter writer = new FileWriter(targetFile, false)) {
            writer.write(markdownTable);
            writer.flush(); // 确保数据写入到文件
        }
    }

    /**
     * 生成Markdown格式表格字符串
     */
    private static String generateMarkdownTable(List<Map<String, Object>> data) {
        if (data == null || data.isEmpty()) {
            // Null or empty input still yields a valid one-column table.
            return "| 无数据 |\n| ---- |";
        }

        Map<String, Object> firstRow = data.get(0);
        // Column order follows the HashMap iteration of the first row, not the insertion order,
        // and every later row is read with these same keys.
        Set<String> headers = firstRow.keySet();
        StringBuilder mdBuilder = new StringBuilder();

        // 表头
        mdBuilder.append("| ");
        for (String header : headers) {
            mdBuilder.append(header).append(" | ");
        }
        // Drops the trailing space, so for headers a and b the text "| a | b | " becomes "| a | b
        // |".
        mdBuilder.setLength(mdBuilder.length() - 1);
        mdBuilder.append("\n");

        // 分隔符
        mdBuilder.append("| ");
        for (int i = 0; i < headers.size(); i++) {
            mdBuilder.append("---- | ");
        }
        mdBuilder.setLength(mdBuilder.length() - 1);
        mdBuilder.append("\n");

        // 数据行
        for (Map<String, Object> row : data) {
            mdBuilder.append("| ");
            for (String header : headers) {
                Object value = row.get(header);
                // Pipes are escaped so that a value cannot split into extra columns.
                String valueStr = value == null ? "" : value.toString().replace("|", "\\|");
                mdBuilder.append(valueStr).append(" | ");
            }
            mdBuilder.setLength(mdBuilder.length() - 1);
            mdBuilder.append("\n");
        }

        return mdBuilder.toString();
    }
}
