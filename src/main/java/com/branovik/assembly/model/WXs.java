/*
 * Maps one student row of table w_xs, whose column names end in an underscore. With ASSIGN_ID,
 * MyBatis-Plus generates the id on insert when it is null, so callers may save without setting it.
 */
package com.branovik.assembly.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 学生
 */
@TableName("w_xs")
public class WXs {
    @TableId(value = "id_", type = IdType.ASSIGN_ID)
    private String id;

    @TableField("name_")
    private String name;

    /**
     * This is Integer rather than int, so an age that was never set stays null; the copy test
     * relies on this when age is ignored.
     */
    @TableField("age_")
    private Integer age;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }
}
