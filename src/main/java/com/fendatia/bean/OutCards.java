/*
 * Pairs one discarded card string with the isOperaed flag; the only constructor sets both, and the
 * setters can change them later.
 */
package com.fendatia.bean;

public class OutCards{
    private String card;
    private boolean isOperaed;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public OutCards(String card,boolean isOperaed){
        this.card = card;
        this.isOperaed = isOperaed;
    }

    public boolean isOperaed() {
        return isOperaed;
    }

    public void setOperaed(boolean isOperaed) {
        this.isOperaed = isOperaed;
    }
}
