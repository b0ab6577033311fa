/*
 * Pairs a code string with a list of Colleague entries. Both start null, and the setters store
 * what they are given with no copying or checks.
 */
package com.raldator.aiche_fenxiao.bean;

import java.util.List;

public class ColleagueGroup {

    private String code;
    private List<Colleague> employeeInfoOutputList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Colleague> getEmployeeInfoOutputList() {
        return employeeInfoOutputList;
    }

    public void setEmployeeInfoOutputList(List<Colleague> employeeInfoOutputList) {
        this.employeeInfoOutputList = employeeInfoOutputList;
    }
}
