/*
 * Holds one dependent as thirteen string fields with plain getters and setters that store values
 * unchanged; nothing here links one field to another or derives one from another.
 */
package com.torlarix.dataobject;

/**
 * A dependent of a member, stored in Dependents through its getters.
 */
public class FamilyDetail {

    private String refID;
    /**
     * The owning member is identified twice, by memZID and by memMobileNo; the class does not
     * check that they point to the same member.
     */
    private String memZID;
    private String memMobileNo;
    private String relation;
    /**
     * firstName, lastName and name are separate: setting the first and last names does not fill
     * name, so a caller wanting a full name must set it too.
     */
    private String firstName;
    private String lastName;
    private String name;
    /**
     * The dependent's own number, distinct from the member's memMobileNo.
     */
    private String mobileNo;
    /**
     * Blood group is free text; no list of groups is enforced here.
     */
    private String bloodGrp;
    /**
     * Qualification and profession each have a paired Txt field; the class keeps both values of
     * each pair as given and prefers neither.
     */
    private String qualification;
    private String qualificationTxt;
    private String profession;
    private String professionTxt;

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public String getMemZID() {
        return memZID;
    }

    public void setMemZID(String memZID) {
        this.memZID = memZID;
    }

    public String getMemMobileNo() {
        return memMobileNo;
    }

    public void setMemMobileNo(String memMobileNo) {
        this.memMobileNo = memMobileNo;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getBloodGrp() {
        return bloodGrp;
    }

    public void setBloodGrp(String bloodGrp) {
        this.bloodGrp = bloodGrp;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getQualificationTxt() {
        return qualificationTxt;
    }

    public void setQualificationTxt(String qualificationTxt) {
        this.qualificationTxt = qualificationTxt;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionTxt() {
        return professionTxt;
    }

    public void setProfessionTxt(String professionTxt) {
        this.professionTxt = professionTxt;
    }
}
