/*
 * Carries one product record as plain strings behind getter and setter pairs: name, prices, stock,
 * category, status and a set of descriptive fields. No constructor sets anything, so every field
 * starts as null. No setter checks or parses its argument, so prices, counts and flags are kept
 * exactly as given, and numeric parsing and null checks are left to whoever reads them. The
 * accessors are independent, so updating one field never changes another.
 */
package com.oblarel.NewCloudApp.jiuwei96107.model;

public class Ware {
    /**
     * All fields have package access, so code in this package can skip the accessors and touch
     * them directly.
     */
    String wareSize;//规格
    String wareName;
    /**
     * The regular price and the special price are separate fields; nothing here picks which one
     * applies or keeps the two consistent.
     */
    String warePrice;
    String wareSpecialPrice;
    /**
     * Begins with a capital letter, unlike every other field here, while its accessors are still
     * named getWareId and setWareId.
     */
    String WareId;
    /**
     * Purchase count and stock are separate strings; nothing here compares them or limits the
     * count to the stock.
     */
    String wareCount;//购买数量
    String wareStock;//库存数量
    String wareClassify;//分类名
    String wareClassifyId;//分类Id
    String wareStatus;//商品状态
    String wareType;//商品类型
    String warePath;
    /**
     * instructions and instructionsPath, like packagingImages and packagingImagesPath, are stored
     * independently, so setting one never fills in the other.
     */
    String instructionsPath;
    String instructions;
    String packagingImagesPath;
    String packagingImages;
    String enterprise;
    String usageAndDosage;
    String application;
    String paSpecification;
    String dosageForm;
    String approvalNumber;
    /**
     * Flags such as isPrescription and isCheck are strings, not booleans, so callers must compare
     * against the exact text that marks true.
     */
    String isPrescription;
    String trademark;
    /**
     * dosageFormId is kept apart from dosageForm, and nothing here keeps the identifier and the
     * name in step.
     */
    String dosageFormId;
    String isCheck;

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getDosageFormId() {
        return dosageFormId;
    }

    public void setDosageFormId(String dosageFormId) {
        this.dosageFormId = dosageFormId;
    }

    public String getTrademark() {
        return trademark;
    }

    public void setTrademark(String trademark) {
        this.trademark = trademark;
    }

    public String getIsPrescription() {
        return isPrescription;
    }

    public void setIsPrescription(String isPrescription) {
        this.isPrescription = isPrescription;
    }

    public String getApprovalNumber() {
        return approvalNumber;
    }

    public void setApprovalNumber(String approvalNumber) {
        this.approvalNumber = approvalNumber;
    }

    public String getDosageForm() {
        return dosageForm;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public String getPaSpecification() {
        return paSpecification;
    }

    public void setPaSpecification(String paSpecification) {
        this.paSpecification = paSpecification;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getUsageAndDosage() {
        return usageAndDosage;
    }

    public void setUsageAndDosage(String usageAndDosage) {
        this.usageAndDosage = usageAndDosage;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getPackagingImages() {
        return packagingImages;
    }

    public void setPackagingImages(String packagingImages) {
        this.packagingImages = packagingImages;
    }

    public String getPackagingImagesPath() {
        return packagingImagesPath;
    }

    public void setPackagingImagesPath(String packagingImagesPath) {
        this.packagingImagesPath = packagingImagesPath;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getInstructionsPath() {
        return instructionsPath;
    }

    public void setInstructionsPath(String instructionsPath) {
        this.instructionsPath = instructionsPath;
    }

    public String getWareClassifyId() {
        return wareClassifyId;
    }

    public void setWareClassifyId(String wareClassifyId) {
        this.wareClassifyId = wareClassifyId;
    }

    public String getWarePath() {
        return warePath;
    }

    public void setWarePath(String warePath) {
        this.warePath = warePath;
    }

    public String getWareId() {
        return WareId;
    }

    /**
     * The parameter wareId differs from the field WareId only in case. Java treats these as
     * distinct names, so the bare assignment reaches the field without a this prefix.
     */
    public void setWareId(String wareId) {
        WareId = wareId;
    }

    public String getWareSize() {
        return wareSize;
    }

    public void setWareSize(String wareSize) {
        this.wareSize = wareSize;
    }

    public String getWareStatus() {
        return wareStatus;
    }

    public void setWareStatus(String wareStatus) {
        this.wareStatus = wareStatus;
    }

    public String getWareStock() {
        return wareStock;
    }

    public void setWareStock(String wareStock) {
        this.wareStock = wareStock;
    }

    public String getWarePrice() {
        return warePrice;
    }

    public void setWarePrice(String warePrice) {
        this.warePrice = warePrice;
    }

    public String getWareClassify() {
        return wareClassify;
    }

    public void setWareClassify(String wareClassify) {
        this.wareClassify = wareClassify;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getWareCount() {
        return wareCount;
    }

    /**
     * Stores the text as given; a non-numeric or negative count is accepted here unchanged.
     */
    public void setWareCount(String wareCount) {
        this.wareCount = wareCount;
    }

    public String getWareSpecialPrice() {
        return wareSpecialPrice;
    }

    public void setWareSpecialPrice(String wareSpecialPrice) {
        this.wareSpecialPrice = wareSpecialPrice;
    }

    public String getWareType() {
        return wareType;
    }

    public void setWareType(String wareType) {
        this.wareType = wareType;
    }
}
