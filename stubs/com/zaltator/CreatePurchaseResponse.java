// Stand-in for the Zaltator SDK's CreatePurchaseResponse: the server's answer to createPurchase.
package com.zaltator;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class CreatePurchaseResponse extends ZaltatorResponse {
    @SerializedName("ambiguous_profiles") private List<String> ambiguousProfiles;
    @SerializedName("ambiguity_info") private SimpleDialogMetadata ambiguityInfo;
    @SerializedName("profile_id") private String profileId;
    @SerializedName("barter_offers") private List<Barter> barterOffers;
    @SerializedName("barter_limit") private String barterLimit;
    @SerializedName("contact_items") private List<ContactItem> contactItems;
    @SerializedName("seller_thumbnail") private String sellerThumbnail;
    @SerializedName("purchase_group") private String purchaseGroup;
    @SerializedName("purchase_unique_id") private String purchaseUniqueId;
    @SerializedName("price") private String price;
    @SerializedName("description") private String description;
    @SerializedName("list_image") private String listImage;
    @SerializedName("products") private Offer products;

    List<String> getAmbiguousProfiles() { return ambiguousProfiles; }

    SimpleDialogMetadata getAmbiguityInfo() { return ambiguityInfo; }

    String getProfileId() { return profileId; }

    List<Barter> getBarterOffers() { return barterOffers; }

    String getBarterLimit() { return barterLimit; }

    List<ContactItem> getContactItems() { return contactItems != null ? contactItems : new ArrayList<ContactItem>(); }

    String getSellerThumbnail() { return sellerThumbnail; }

    String getPurchaseGroup() { return purchaseGroup; }

    String getPurchaseUniqueId() { return purchaseUniqueId; }

    String getPrice() { return price; }

    String getDescription() { return description; }

    String getListImage() { return listImage; }

    Offer getProducts() { return products; }
}
