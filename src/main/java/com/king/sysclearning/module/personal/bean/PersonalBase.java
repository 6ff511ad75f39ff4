package com.king.sysclearning.module.personal.bean;

/**
 * @ClassName: PersonalBase
 * @Description: 个人中心中抽象类
 */
public class PersonalBase {

}
