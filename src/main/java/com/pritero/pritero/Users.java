/*
 * Holds one user record as six String fields, filled either by the six-argument constructor or
 * left null by the empty constructor, and read back through getters.
 */
package com.pritero.pritero;

public class Users {

    /**
     * Package-private and without setters, so only code in this package can change a value after
     * construction.
     */
    String email;
    String level;
    String coins;
    String promotionId;
    String ratingStars;

    String userId;

// Default Constructor
    public Users() {
    }

    /**
     * The argument order differs from the field order, with ratingStars before promotionId; all
     * the arguments are Strings, so swapped arguments still compile.
     */
    public Users(String userId, String email, String level, String coins, String ratingStars, String promotionId) {
        this.userId = userId;
        this.email = email;
        this.level = level;
        this.coins = coins;
        this.ratingStars = ratingStars;
        this.promotionId = promotionId;
    }

    public String getUserId() {
        return userId;
    }
    public String getEmail() {
        return email;
    }
    public String getLevel() {
        return level;
    }
    public String getCoins() {
        return coins;
    }

     public String getRatingStars() {
        return ratingStars;
    }

    public String getpromotionId() {
        return promotionId;
    }

}
