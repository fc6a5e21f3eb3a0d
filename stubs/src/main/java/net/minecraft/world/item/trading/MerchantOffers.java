// Stand-in for Minecraft 1.21.1 (Mojang names): the list of a merchant's offers.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {
    }

    private MerchantOffers(int size) {
        super(size);
    }

    public MerchantOffers copy() {
        MerchantOffers copy = new MerchantOffers(size());
        for (MerchantOffer offer : this) {
            copy.add(offer.copy());
        }
        return copy;
    }

    /** Saves the offers as a list, as the game's MerchantOffers codec does for a merchant's "Offers". */
    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (MerchantOffer offer : this) {
            list.add(offer.save(registries));
        }
        return list;
    }

    public static MerchantOffers parse(Tag tag, HolderLookup.Provider registries) {
        MerchantOffers offers = new MerchantOffers();
        if (tag instanceof ListTag list) {
            for (int i = 0; i < list.size(); i++) {
                MerchantOffer offer = MerchantOffer.load(list.getCompound(i), registries);
                if (offer != null) {
                    offers.add(offer);
                }
            }
        }
        return offers;
    }
}
