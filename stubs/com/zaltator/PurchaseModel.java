// Stand-in for the Zaltator SDK's PurchaseModel: one purchase session, filled by the activity, the server and the steps.
package com.zaltator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class PurchaseModel implements Parcelable {
    private Product product;
    private Purchase purchase;
    private String profileId;
    private ArrayList<String> ambiguousProfiles;
    private SimpleDialogMetadata ambiguityInfo;
    private Barters barters;
    private ContactItems contactItems;
    private String sellerThumbnail, purchaseGroup, price, description, listImage, selfiePath;
    private Offer products;
    private boolean finished;

    /** The seller is the host app; its profile id comes from the server. */
    final class Seller {
        String getKey() { return purchase.packageName; }

        String getName() { return purchase.packageName; }

        String getProfileId() { return profileId; }

        void setProfileId(String id) { profileId = id; }
    }

    /** A party of the purchase known by its id. */
    static final class Party {
        private final String id;

        Party(String id) { this.id = id; }

        String getId() { return id; }
    }

    PurchaseModel() {}

    private PurchaseModel(Parcel in) {
        ClassLoader loader = PurchaseModel.class.getClassLoader();
        product = (Product) in.readSerializable();
        purchase = (Purchase) in.readSerializable();
        profileId = in.readString();
        ambiguousProfiles = in.createStringArrayList();
        ambiguityInfo = (SimpleDialogMetadata) in.readSerializable();
        barters = in.readParcelable(loader);
        contactItems = in.readParcelable(loader);
        sellerThumbnail = in.readString();
        purchaseGroup = in.readString();
        price = in.readString();
        description = in.readString();
        listImage = in.readString();
        selfiePath = in.readString();
        products = in.readParcelable(loader);
        finished = in.readByte() != 0;
    }

    Seller getSeller() { return new Seller(); }

    Party getRecipient() { return new Party(getTargetCreator().getTarget().getIdentifier()); }

    Party getShareTarget() { return new Party(getTargetCreator().getTarget().getIdentifier()); }

    String getShareChannel() { return getTargetCreator().getTarget().getType().name(); }

    String getPurchaseKey() { return purchase.sku; }

    String getPurchaseDetails() { return new Gson().toJson(product); }

    SimpleDialogMetadata getCancelInfo() { return ambiguityInfo; }

    String getImagePath() { return selfiePath; }

    Offer getOffer() { return products; }

    Purchase getPurchase() { return purchase; }

    SelfieDialogMetadata getUploadDetails() { return products.getSelfie(); }

    void setBarters(Barters barters) { this.barters = barters; }

    void setContactItems(ContactItems contactItems) { this.contactItems = contactItems; }

    void setProduct(Product product) { this.product = product; }

    void setPurchase(Purchase purchase) { this.purchase = purchase; }

    void setAmbiguousProfiles(List<String> profiles) { ambiguousProfiles = new ArrayList<String>(profiles); }

    void setAmbiguityInfo(SimpleDialogMetadata info) { ambiguityInfo = info; }

    void setSellerThumbnail(String url) { sellerThumbnail = url; }

    void setPurchaseGroup(String group) { purchaseGroup = group; }

    void setPurchaseUniqueId(String id) { purchase.setOrderId(id); }

    void setPrice(String price) { this.price = price; }

    void setDescription(String description) { this.description = description; }

    void setListImage(String url) { listImage = url; }

    void setProducts(Offer offer) { products = offer; }

    /** Once the purchase is completed there is no step to go back to. */
    boolean shouldAbortOnBack() { return finished; }

    BartersDialogMetadata getBartersDialogMetadata() { return products.getBarters(); }

    Barters getBarters() { return barters; }

    StandardDialogMetadata getSharingMetadata() { return products.getSharing(); }

    StandardDialogMetadata getSummaryMetadata() { return products.getSummary(); }

    ContactItems getTargetCreator() { return contactItems; }

    ContactFilter getContactFilter() { return products.getContactFilter(); }

    String getSelfiePath() { return selfiePath; }

    void setSelfiePath(String path) { selfiePath = path; }

    SelfieDialogMetadata getSelfieMetadata() { return products.getSelfie(); }

    void completePurchase() { finished = true; }

    boolean isFinished() { return finished; }

    String getShareMessage() { return products.getShareMessage(); }

    void logEvent(String text) {
        EventProperties properties = new EventProperties();
        properties.setSource(text);
        Communicator.getMixpanelCommunicator().sendMixpanelEvent(new AnalyticsEvent("Tmzp_Sharing_App", properties));
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(product);
        out.writeSerializable(purchase);
        out.writeString(profileId);
        out.writeStringList(ambiguousProfiles);
        out.writeSerializable(ambiguityInfo);
        out.writeParcelable(barters, flags);
        out.writeParcelable(contactItems, flags);
        out.writeString(sellerThumbnail);
        out.writeString(purchaseGroup);
        out.writeString(price);
        out.writeString(description);
        out.writeString(listImage);
        out.writeString(selfiePath);
        out.writeParcelable(products, flags);
        out.writeByte((byte) (finished ? 1 : 0));
    }

    public static final Parcelable.Creator<PurchaseModel> CREATOR = new Parcelable.Creator<PurchaseModel>() {
        public PurchaseModel createFromParcel(Parcel in) { return new PurchaseModel(in); }

        public PurchaseModel[] newArray(int size) { return new PurchaseModel[size]; }
    };
}
