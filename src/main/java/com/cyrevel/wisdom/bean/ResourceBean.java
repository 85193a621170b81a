/*
 * Describes one product both as a Parcelable for passing between screens and as an xUtils table
 * row. xUtils stores the annotated columns and skips the @Transient fields, pageNo and the four
 * lists. The Parcel carries every field, those included, in the order shared by the Parcel
 * constructor and writeToParcel. recommendList and relativeList hold ResourceBean items, so a bean
 * parcels its nested beans, with their own lists, recursively.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

/**
 * A product (book, micro class, sound book, reading, tool, activity ...) as the server sends it
 * in lists and in the product detail. Downloaded products are also kept as rows of the xUtils
 * table "ResourceBean" (keyed by the product id); the lists are not stored there.
 */
@Table(name = "ResourceBean")
public class ResourceBean implements Parcelable {

    @Id
    @Column(column = "id")
    @NoAutoIncrement
    @NotNull
    private int id;

    /** Recommend lists send the product id here; GetResourceDetailEntry copies it into id. */
    @Column(column = "product_id")
    private int productId;

    /**
     * Strings default to "" so a new bean hands out no null text; a setter or a Parcel carrying
     * null can still put null in.
     */
    @Column(column = "product_name")
    private String productName = "";

    @Column(column = "product_icon")
    private String productIcon = "";

    @Column(column = "product_desc")
    private String productDesc = "";

    /**
     * Kept as text; this class does not check or convert it.
     */
    @Column(column = "product_type")
    private String productType = "";

    @Column(column = "product_url")
    private String productUrl = "";

    /**
     * productUrl, downloadUrl, linkUrl, bannerUrl and attachUrl are independent columns; nothing
     * in this class derives one from another or checks that any is set.
     */
    @Column(column = "download_url")
    private String downloadUrl = "";

    @Column(column = "link_url")
    private String linkUrl = "";

    @Column(column = "banner_url")
    private String bannerUrl = "";

    @Column(column = "attach_url")
    private String attachUrl = "";

    @Column(column = "package_name")
    private String packageName = "";

    @Column(column = "source_type")
    private String sourceType = "";

    @Column(column = "discipline_code")
    private String disciplineCode = "";

    @Column(column = "grade")
    private int grade;

    @Column(column = "semester")
    private int semester;

    @Column(column = "book_id")
    private int bookId;

    /**
     * Stored as an int, not a boolean, so values other than 0 and 1 are kept as set.
     */
    @Column(column = "is_vip")
    private int isVip;

    /** Activities: 0 open, 1 ended, 2 not started yet. */
    @Column(column = "is_expire")
    private int isExpire;

    @Column(column = "is_promotion")
    private int isPromotion;

    @Column(column = "is_test")
    private int isTest;

    /**
     * Kept as text, so it is stored and parceled exactly as set, with no numeric parsing.
     */
    @Column(column = "correct_rate")
    private String correctRate = "";

    @Column(column = "copyright")
    private int copyright;

    /** 1 when the user has added the product to the bookshelf. */
    @Column(column = "mark_status")
    private int markStatus;

    /** 1 when the user has bought the product. */
    @Column(column = "purchase")
    private int purchase;

    /**
     * salePrice, specialPrice and vipPrice are separate columns; nothing here picks which one
     * applies.
     */
    @Column(column = "sale_price")
    private int salePrice;

    @Column(column = "special_price")
    private int specialPrice;

    @Column(column = "vip_price")
    private int vipPrice;

    @Column(column = "star")
    private int star;

    @Column(column = "remark")
    private String remark = "";

    /** The reading book data, cached by ReadingBookPreferences under the product id. */
    @Column(column = "reading")
    private String reading = "";

    /**
     * Kept as text exactly as set; nothing here parses it as a date.
     */
    @Column(column = "create_time")
    private String createTime = "";

    @Transient
    private int pageNo;

    @Transient
    private List<ResourceCatalogBean> catalogList = new ArrayList<>();

    /**
     * recommendList and relativeList nest ResourceBean, whose own lists are nested in turn; the
     * Parcel grows with the depth, and a bean must not appear in its own list, or writing would
     * never end.
     */
    @Transient
    private List<ResourceBean> recommendList = new ArrayList<>();

    @Transient
    private List<ResourceBean> relativeList = new ArrayList<>();

    @Transient
    private List<ResourcePracticeModelBean> sourceList = new ArrayList<>();

    /**
     * Leaves every field at its default: numbers 0, strings "", lists empty.
     */
    public ResourceBean() {
    }

    /**
     * Protected, so it is reached through CREATOR. The order is 2 ints, 12 strings, 7 ints, a
     * string, 7 ints, 3 strings, pageNo, then the 4 lists. It must match writeToParcel step for
     * step, since Parcel data has no field names and a mismatch silently shifts values.
     */
    protected ResourceBean(Parcel in) {
        id = in.readInt();
        productId = in.readInt();
        productName = in.readString();
        productIcon = in.readString();
        productDesc = in.readString();
        productType = in.readString();
        productUrl = in.readString();
        downloadUrl = in.readString();
        linkUrl = in.readString();
        bannerUrl = in.readString();
        attachUrl = in.readString();
        packageName = in.readString();
        sourceType = in.readString();
        disciplineCode = in.readString();
        grade = in.readInt();
        semester = in.readInt();
        bookId = in.readInt();
        isVip = in.readInt();
        isExpire = in.readInt();
        isPromotion = in.readInt();
        isTest = in.readInt();
        correctRate = in.readString();
        copyright = in.readInt();
        markStatus = in.readInt();
        purchase = in.readInt();
        salePrice = in.readInt();
        specialPrice = in.readInt();
        vipPrice = in.readInt();
        star = in.readInt();
        remark = in.readString();
        reading = in.readString();
        createTime = in.readString();
        pageNo = in.readInt();
        // createTypedArrayList gives a new ArrayList, or null when writeTypedList was given null,
        // so a null list survives the trip as null rather than as the empty default.
        catalogList = in.createTypedArrayList(ResourceCatalogBean.CREATOR);
        // The nested beans are rebuilt by this same CREATOR, each running this constructor in
        // turn.
        recommendList = in.createTypedArrayList(ResourceBean.CREATOR);
        relativeList = in.createTypedArrayList(ResourceBean.CREATOR);
        // Uses the CREATOR of ResourcePracticeModelBean, so that class's own field order must
        // match as well.
        sourceList = in.createTypedArrayList(ResourcePracticeModelBean.CREATOR);
    }

    public static final Creator<ResourceBean> CREATOR = new Creator<ResourceBean>() {
        @Override
        public ResourceBean createFromParcel(Parcel in) {
            return new ResourceBean(in);
        }

        @Override
        public ResourceBean[] newArray(int size) {
            // The elements start as null; the platform fills them.
            return new ResourceBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getDisciplineCode() {
        return disciplineCode;
    }

    public void setDisciplineCode(String disciplineCode) {
        this.disciplineCode = disciplineCode;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getSemester() {
        return semester;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    public int getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(int isPromotion) {
        this.isPromotion = isPromotion;
    }

    public int getIsTest() {
        return isTest;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public int getCopyright() {
        return copyright;
    }

    public void setCopyright(int copyright) {
        this.copyright = copyright;
    }

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }

    public int getPurchase() {
        return purchase;
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public int getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(int specialPrice) {
        this.specialPrice = specialPrice;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReading() {
        return reading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Returns the live list, so adding to it changes this bean.
     */
    public List<ResourceCatalogBean> getCatalogList() {
        return catalogList;
    }

    /**
     * Stores the list reference itself, not a copy: later changes by the caller show up here, and
     * null is kept as null.
     */
    public void setCatalogList(List<ResourceCatalogBean> catalogList) {
        this.catalogList = catalogList;
    }

    public List<ResourceBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<ResourceBean> recommendList) {
        this.recommendList = recommendList;
    }

    public List<ResourceBean> getRelativeList() {
        return relativeList;
    }

    public void setRelativeList(List<ResourceBean> relativeList) {
        this.relativeList = relativeList;
    }

    public List<ResourcePracticeModelBean> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<ResourcePracticeModelBean> sourceList) {
        this.sourceList = sourceList;
    }

    @Override
    public int describeContents() {
        // 0: no field holds a file descriptor.
        return 0;
    }

    /**
     * The write order is the read order of the Parcel constructor; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.productIcon);
        dest.writeString(this.productDesc);
        dest.writeString(this.productType);
        dest.writeString(this.productUrl);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.linkUrl);
        dest.writeString(this.bannerUrl);
        dest.writeString(this.attachUrl);
        dest.writeString(this.packageName);
        dest.writeString(this.sourceType);
        dest.writeString(this.disciplineCode);
        dest.writeInt(this.grade);
        dest.writeInt(this.semester);
        dest.writeInt(this.bookId);
        dest.writeInt(this.isVip);
        dest.writeInt(this.isExpire);
        dest.writeInt(this.isPromotion);
        dest.writeInt(this.isTest);
        dest.writeString(this.correctRate);
        dest.writeInt(this.copyright);
        dest.writeInt(this.markStatus);
        dest.writeInt(this.purchase);
        dest.writeInt(this.salePrice);
        dest.writeInt(this.specialPrice);
        dest.writeInt(this.vipPrice);
        dest.writeInt(this.star);
        dest.writeString(this.remark);
        dest.writeString(this.reading);
        dest.writeString(this.createTime);
        dest.writeInt(this.pageNo);
        // Each typed list writes its size, or -1 for null, then each item through its
        // writeToParcel, so the item classes must be Parcelable with a matching CREATOR.
        dest.writeTypedList(this.catalogList);
        // Nested ResourceBeans write their own four lists too, so the Parcel grows with the
        // nesting depth.
        dest.writeTypedList(this.recommendList);
        dest.writeTypedList(this.relativeList);
        dest.writeTypedList(this.sourceList);
    }
}
