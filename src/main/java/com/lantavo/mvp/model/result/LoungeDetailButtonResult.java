/*
 * Holds two buttons, a buy button and a card button, as plain mutable objects. Each is made of a
 * label, a color string and an untyped action. Either button may be null if it was never set, so
 * callers should check it before reading its fields.
 */
package com.lantavo.mvp.model.result;

public class LoungeDetailButtonResult {

    private BuyButtonBean buyButton;
    private CardButtonBean cardButton;

    public BuyButtonBean getBuyButton() {
        return buyButton;
    }

    public CardButtonBean getCardButton() {
        return cardButton;
    }

    public void setBuyButton(BuyButtonBean buyButton) {
        this.buyButton = buyButton;
    }

    public void setCardButton(CardButtonBean cardButton) {
        this.cardButton = cardButton;
    }

    public static class BuyButtonBean {

        /**
         * Untyped Object; whatever was assigned is returned as is and must be cast by the caller.
         */
        private Object action;
        /**
         * Color is kept as a raw String; nothing here parses it or checks its format.
         */
        private String color;
        private String label;

        public Object getAction() {
            return action;
        }

        public String getColor() {
            return color;
        }

        public String getLabel() {
            return label;
        }

        public void setAction(Object action) {
            this.action = action;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Same fields as BuyButtonBean in a different declaration order, but a separate type, so the
     * two are not interchangeable.
     */
    public static class CardButtonBean {

        private Object action;
        private String label;
        private String color;

        public Object getAction() {
            return action;
        }

        public String getLabel() {
            return label;
        }

        public String getColor() {
            return color;
        }

        public void setAction(Object action) {
            this.action = action;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
