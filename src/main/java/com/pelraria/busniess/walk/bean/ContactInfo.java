/*
 * Holds one contact's details as a serializable value, with most text fields starting as empty
 * strings so the add methods can tell a first value from a later one. Phone, backup phone and
 * address can each gather several values joined by semicolons. The copy constructor reads the
 * source through its getters, and getPhoneNumbers may hand back the backup phone in place of an
 * empty primary one.
 */
package com.pelraria.busniess.walk.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 联系人信息对象
 */

public class ContactInfo implements Serializable {

    //序列ID
    private Long contactId;
    //联系人姓名
    private String peopleName = "";
    //联系人电话
    private String phoneNumbers = "";
    //备份电话
    private String homePhone = "";
    //联系人Email
    private String email = "";
    //联系人公司名称
    private String company = "";
    //联系人部门
    private String department = "";
    //联系人职位
    private String job = "";
    //联系人住址
    private String address = "";
    //联系人生日
    private String birthday = "";
    //联系人头像ID
    private Long photoId;
    //快速索引
    private String sortLetters;
    //是否选中
    private Boolean isChecked;
    //选择类型
    private int selectType;

    public ContactInfo() {

    }

    /**
     * Copies through the getters, so phoneNumbers takes the value returned by getPhoneNumbers,
     * which may be the source's homePhone, not its raw field; selectType is not copied and stays
     * 0.
     */
    public ContactInfo(ContactInfo contactInfo) {
        contactId = contactInfo.getContactId();
        peopleName = contactInfo.getPeopleName();
        phoneNumbers = contactInfo.getPhoneNumbers();
        homePhone = contactInfo.getHomePhone();
        photoId = contactInfo.getPhotoId();
        sortLetters = contactInfo.getSortLetters();
        isChecked = contactInfo.getChecked();
        email = contactInfo.getEmail();
        company = contactInfo.getCompany();
        department = contactInfo.getDepartment();
        job = contactInfo.getJob();
        address = contactInfo.getAddress();
        birthday = contactInfo.getBirthday();
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getPhoneNumbers() {
        // Falls back to homePhone only when phoneNumbers is null or empty and homePhone has at
        // least 11 characters. An empty phoneNumbers with an 11-character homePhone returns
        // homePhone, while a 5-character homePhone returns the empty phoneNumbers. The length
        // counts separators too, so a joined value like "123;4567890" also qualifies.
        if (TextUtils.isEmpty(phoneNumbers) && !TextUtils.isEmpty(homePhone) && homePhone.length() >= 11) {
            return homePhone;
        }
        return phoneNumbers;
    }

    public void setPhoneNumbers(String phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * 添加电话
     */
    public void addPhone(String phoneNumber) {
        // The first value replaces the empty default and later ones are appended after a
        // semicolon, so adding "A" then "B" gives "A;B".
        if ("".equals(phoneNumbers)) {
            phoneNumbers = phoneNumber;
        } else {
            phoneNumbers += ";" + phoneNumber;
        }
    }

    /**
     * 添加备用电话
     */
    public void addHomePhone(String homePhone) {
        // Same rule as addPhone, applied to the backup phone list.
        if ("".equals(this.homePhone)) {
            this.homePhone = homePhone;
        } else {
            this.homePhone += ";" + homePhone;
        }
    }

    /**
     * 添加联系地址
     */
    public void addAddress(String address) {
        // Same rule as addPhone, applied to the address list.
        if ("".equals(this.address)) {
            this.address = address;
        } else {
            this.address += ";" + address;
        }
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }
}
