/*
 * Holds one resource package, with catalogue, pricing, subject, grade, textbook and counter
 * details plus a list of ResourceBean products, and moves it between Android components as a
 * Parcelable. Most members are plain accessors. The real coupling is between the Parcel
 * constructor and writeToParcel, which must handle all thirty-six values in the same sequence, an
 * order that differs from the order of declaration. getItemCount and getItem together expose the
 * package as a flat list whose first slot is the product name, followed by each product.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ResourcePackageBean implements Parcelable {

    /**
     * remark, catalogName, attachUrl and packageTitle start as empty strings, whereas the product
     * string fields declared near the end start as null until they are set or read from a Parcel.
     */
    private String remark = "";

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPurchase() {
        return purchase;
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public int getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(int isPromotion) {
        this.isPromotion = isPromotion;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(int specialPrice) {
        this.specialPrice = specialPrice;
    }

    /**
     * These four start at -1 rather than the int default of 0; code reading them sees -1 until a
     * setter or the Parcel constructor assigns another value.
     */
    private int purchase = -1;
    private int isPromotion = -1;
    private int vipPrice = -1;
    private int specialPrice = -1;
    private String catalogName = "";

    private String attachUrl = "";

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public int getTopicSelectNum() {
        return topicSelectNum;
    }

    public void setTopicSelectNum(int topicSelectNum) {
        this.topicSelectNum = topicSelectNum;
    }

    //题目指定数量
    private int topicSelectNum = 0;

    public int getIsMark() {
        return isMark;
    }

    public void setIsMark(int isMark) {
        this.isMark = isMark;
    }

    private int isMark = 0;

    public int getAccessNum() {
        return accessNum;
    }

    public void setAccessNum(int accessNum) {
        this.accessNum = accessNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    private int accessNum;
    private int praiseNum;


    public List<ResourceBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ResourceBean> productList) {
        this.productList = productList;
    }

    /**
     * Starts as an empty ArrayList, but setProductList may replace it with null, and a null list
     * comes back null from the Parcel, so getItem and getItemCount check for null.
     */
    private List<ResourceBean> productList = new ArrayList<>();


    private int bookId;

    public int getBookId() {
        return bookId;
    }

    public int getProductNum() {
        return productNum;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean title) {
        isTitle = title;
    }

    /**
     * Kept in memory as a boolean but written to the Parcel as one byte, placed after updateTime.
     */
    private boolean isTitle = false;


    private String packageTitle = "";

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    /**
     * Leaves every field at its initial value: -1 for the four price and purchase fields, 0 for
     * the other ints, empty or null strings, and an empty product list.
     */
    public ResourcePackageBean() {
    }

    /**
     * Reads back the thirty-six values in the exact sequence writeToParcel emits them; Parcel
     * entries have no names, so if one read is moved or dropped every later value lands in the
     * wrong field, for example packageTitle would receive attachUrl's string.
     */
    protected ResourcePackageBean(Parcel in) {
        pageNo = in.readInt();
        pageSize = in.readInt();
        id = in.readInt();
        productIcon = in.readString();
        productType = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        grade = in.readInt();
        disciplineCode = in.readString();
        textBook = in.readString();
        sourceType = in.readString();
        disciplineName = in.readString();
        gradeName = in.readString();
        textName = in.readString();
        productSource = in.readInt();
        productNum = in.readInt();
        productNature = in.readInt();
        marketPrice = in.readInt();
        salePrice = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written for isTitle.
        isTitle = in.readByte() != 0;
        packageTitle = in.readString();
        attachUrl = in.readString();
        remark = in.readString();
        bookId = in.readInt();
        accessNum = in.readInt();
        praiseNum = in.readInt();
        // isMark and topicSelectNum travel as plain ints, unlike isTitle, which goes as a byte.
        isMark = in.readInt();
        topicSelectNum = in.readInt();
        isPromotion = in.readInt();
        vipPrice = in.readInt();
        specialPrice = in.readInt();
        purchase = in.readInt();
        catalogName = in.readString();
        // The product list is read last; createTypedArrayList rebuilds each element through
        // ResourceBean.CREATOR and returns null when the writer recorded a null list.
        productList = in.createTypedArrayList(ResourceBean.CREATOR);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<ResourcePackageBean> CREATOR = new Creator<ResourcePackageBean>() {
        @Override
        public ResourcePackageBean createFromParcel(Parcel in) {
            return new ResourcePackageBean(in);
        }

        @Override
        public ResourcePackageBean[] newArray(int size) {
            return new ResourcePackageBean[size];
        }
    };

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getDisciplineCode() {
        return disciplineCode;
    }

    public void setDisciplineCode(String disciplineCode) {
        this.disciplineCode = disciplineCode;
    }

    public String getTextBook() {
        return textBook;
    }

    public void setTextBook(String textBook) {
        this.textBook = textBook;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getDisciplineName() {
        return disciplineName;
    }

    public void setDisciplineName(String disciplineName) {
        this.disciplineName = disciplineName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    public int getProductNature() {
        return productNature;
    }

    public void setProductNature(int productNature) {
        this.productNature = productNature;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Position 0 yields productName, a String rather than this bean, so callers must check the
     * type of what comes back; a position p above 0 maps to productList index p - 1, so with two
     * products position 2 returns the second one.
     */
    public Object getItem(int pPosition) {
        if (pPosition == 0) {
            return productName;
        } else {
            return productList == null || productList.size() == 0 ? null : productList.get(pPosition - 1);
        }
    }


    /**
     * Adds one slot for the name header, so 2 products give 3 slots; an empty or null list gives
     * 0, so the header is not counted either.
     */
    public int getItemCount() {
        return productList == null || productList.size() == 0 ? 0 : productList.size() + 1;
    }

    /**
     * pageNo and pageSize are the first two values in the Parcel, ahead of id.
     */
    private int pageNo;
    private int pageSize;
    private int id;           //--- 精品包ID
    private String productIcon;             //--- 精品包图标及信息封面
    private String productType;             //--- 产品类型
    private String productName;             //--- 产品名称
    private String productDesc;             //--- 产品简介
    private int grade;                //---- 适应年级
    private String disciplineCode;          //---- 学科
    private String textBook;                //--- 教材版本ID
    private String sourceType;              //----产品分类
    private String disciplineName;          //----学科名称
    private String gradeName;               //----年级名称
    private String textName;                //----教材版本名称
    private int productSource;        //--- 产品来源
    private int productNum;           //--- 同步包产品数量
    private int productNature;
    private int marketPrice;          //-----专属市场价
    private int salePrice;            //----专属售价
    private String createTime;              //-----创建时间
    private String updateTime;              //-----更新时间

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes values in the order the Parcel constructor reads them, which is not the
        // declaration order; a new field has to be added at the same position in both methods.
        dest.writeInt(this.pageNo);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.id);
        dest.writeString(this.productIcon);
        dest.writeString(this.productType);
        dest.writeString(this.productName);
        dest.writeString(this.productDesc);
        dest.writeInt(this.grade);
        dest.writeString(this.disciplineCode);
        dest.writeString(this.textBook);
        dest.writeString(this.sourceType);
        dest.writeString(this.disciplineName);
        dest.writeString(this.gradeName);
        dest.writeString(this.textName);
        dest.writeInt(this.productSource);
        dest.writeInt(this.productNum);
        dest.writeInt(this.productNature);
        dest.writeInt(this.marketPrice);
        dest.writeInt(this.salePrice);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        // Encodes isTitle as byte 1 for true or 0 for false.
        dest.writeByte(this.isTitle ? (byte) 1 : (byte) 0);
        dest.writeString(this.packageTitle);
        dest.writeString(this.attachUrl);
        dest.writeString(this.remark);
        dest.writeInt(this.bookId);
        dest.writeInt(this.accessNum);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.isMark);
        dest.writeInt(this.topicSelectNum);
        dest.writeInt(this.isPromotion);
        dest.writeInt(this.vipPrice);
        dest.writeInt(this.specialPrice);
        dest.writeInt(this.purchase);
        dest.writeString(this.catalogName);
        // The product list goes last; writeTypedList writes each ResourceBean through its own
        // writeToParcel, or a -1 length for a null list.
        dest.writeTypedList(this.productList);
    }


}
