/*
 * Serves REST endpoints for reading, saving, copying, bulk-updating, exporting and importing WXs
 * records, passing all persistence to the inherited baseService, a WXsManager. Single records
 * arrive as a request body or id and return wrapped in a CommonResult. Spreadsheet data goes
 * through ExcelUtil: export writes the filter matches straight to the response, and each upload
 * endpoint parses the first file and batch-saves the rows.
 */
package com.branovik.assembly.controller;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.assembly.manager.WXsManager;
import com.branovik.assembly.model.WXs;
import com.branovik.base.controller.BaseController;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.util.ExcelUtil;

@RestController
@RequestMapping("/wXs/v1/")
public class WXsController extends BaseController<WXsManager, WXs> {

    @GetMapping("/getDetail")
    @ApiOperation(value = "根据id获取学生数据详情", httpMethod = "GET", notes = "根据id获取学生数据详情")
    public CommonResult<WXs> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception {
        // The manager's getDetail reads by id, and the result is marked ok whatever value comes
        // back.
        return CommonResult.<WXs>ok().value(baseService.getDetail(id));
    }
    
    @PostMapping("/save")
    @ApiOperation(value = "新增,更新学生数据", httpMethod = "POST", notes = "新增,更新学生数据")
    public CommonResult<String> save(@ApiParam(name = "WXs", value = "学生对象", required = true) @RequestBody WXs wXs) throws Exception {
        // The message is chosen from the incoming id before the write, so a body without an id
        // reports an addition and one with an id reports an update.
        String msg = StringUtil.isEmpty(wXs.getId()) ? "添加学生成功" : "更新学生成功";
        baseService.createOrUpdate(wXs);
        return CommonResult.<String>ok().message(msg);
    }
    
    @GetMapping("/copy")
    @ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
    public CommonResult<String> copy(@ApiParam(name = "id", value = "学生对象主键", required = true) @RequestParam String id,@ApiParam(name = "ignoreFields", value = "忽略的字段", required = true)  @RequestParam Optional<String> ignoreFields) throws Exception {
        WXs wXs = baseService.get(id);
        // If no source record is found, an error result is returned and nothing is written.
        if(BeanUtils.isEmpty(wXs)) {
            return CommonResult.<String>error().message("复制成功失败:根据传入的id未找到对象");
        }
        
        // Clearing the key stops the saved copy from reusing the source record's id.
        wXs.setId(null);
        // An absent or empty ignoreFields clears nothing; for example "name,age" nulls those two
        // properties before saving.
        if(StringUtil.isNotEmpty(ignoreFields.orElse(""))) {
            // Names go to BeanUtils.setProperty unchanged, so they must match property names
            // exactly, with no surrounding spaces.
            for (String field : ignoreFields.orElse("").split(",")) {
                BeanUtils.setProperty(wXs, field, null);
            }
        }
        
        baseService.save(wXs);        
        return CommonResult.<String>ok().message("复制成功");
    }
    
    @GetMapping("/updateData")
    @ApiOperation(value = "更新数据", httpMethod = "GET", notes = "更新数据")
    public CommonResult<String> updateData(@ApiParam(name = "ids", value = "主表信息对象主键", required = true) @RequestParam String ids, @ApiParam(name = "field", value = "要更新的字段", required = true)  @RequestParam String field, @ApiParam(name = "value", value = "更新的值", required = true)  @RequestParam Object value) throws Exception {
        // the column name goes into the SQL unescaped, so only plain identifiers are accepted
        if (field == null || !field.matches("[A-Za-z0-9_]+")) {
            return CommonResult.<String>error().message("字段名不合法");
        }
        // A single UPDATE gives every listed row the same value.
        UpdateWrapper<WXs> update = new UpdateWrapper<WXs>();
        update.set(field, value);
        // The id list is split on commas; "a,b" gives id_ IN ('a','b'), and an empty string yields
        // one empty key.
        update.in("id_",Arrays.asList(ids.split(",")));
        baseService.update(update);
        return CommonResult.<String>ok().message("操作成功");
    }
    
    /**
     * 根据QueryFilter导出数据
     *
     * @param response
     * @param ignoreFields
     * @param filter
     * @throws Exception
     */
    @PostMapping(value = "exportByFilter", produces = { "application/json; charset=utf-8" })
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportByFilter(HttpServletResponse response,@ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields, @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WXs> filter) throws Exception {
        // All rows matching the filter are loaded without paging before export.
        List<WXs> queryData = baseService.queryNoPage(filter);
        // An absent ignoreFields is passed as an empty string, and the spreadsheet is written to
        // the response, so nothing is returned.
        ExcelUtil.exportData(response, ignoreFields.orElse(""), queryData, WXs.class);
    }
    
    /**
     * 导入数据
     *
     * @param file
     * @throws Exception
     */
    @PostMapping(value = "importData", produces = { "application/json; charset=utf-8" })
    @ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
    public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流") @RequestParam("files") List<MultipartFile> file) throws Exception { 
        // Only the first uploaded file is read; an empty list throws IndexOutOfBoundsException
        // before anything is saved.
        List<WXs> data = ExcelUtil.resolveData(file.get(0), WXs.class);
        // All parsed rows are written in one batch save-or-update call.
        baseService.saveOrUpdateBatch(data);
        return new CommonResult<>(true, "导入成功");
    }
    
    /**
     * 导入数据
     *
     * @param file
     * @throws Exception
     */
    @PostMapping(value = "update", produces = { "application/json; charset=utf-8" })
    @ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
    public CommonResult<String> update(@ApiParam(name = "files", value = "上传的文件流") @RequestParam("files") List<MultipartFile> file) throws Exception { 
        // Follows the same steps as importData: it parses the first file into WXs rows and then
        // batch-saves them.
        List<WXs> data = ExcelUtil.resolveData(file.get(0), WXs.class);
        baseService.saveOrUpdateBatch(data);
        return new CommonResult<>(true, "导入成功");
    }
    
}
