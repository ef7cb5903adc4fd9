package com.quarirex.noogranuts.settings;

import java.util.List;

/**
 * The coin and hat store kept in the game settings.
 */
public interface NoograStoreInterface {

	boolean getNaalBookLike();

	void setNaalbook(boolean enabled);

	void addCoins(int coins);

	void removeCoins(int coins);

	List<Integer> getPurchasedHats();

	boolean purchaseHat(int hat);

	boolean isHatPruchased(int hat);

	int getHatPrice(int hat);

	boolean canPurchaseHat(int hat);

	int getCurrentCoinsBalance();
}
