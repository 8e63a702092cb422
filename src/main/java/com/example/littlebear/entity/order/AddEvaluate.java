/*
 * Product awaiting a review: id, name and image are read in, while Text and Focus, the only fields
 * with setters, are transient, so serializers that honor that modifier skip them.
 */
package com.example.littlebear.entity.order;

/**
 * 待评价商品实体类
 *
 */

public class AddEvaluate {

    public String ProductId;
    public String ProductName;
    public String ProductImage;
    public transient String Text;
    public transient boolean Focus;

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public boolean isFocus() {
        return Focus;
    }

    public void setFocus(boolean Focus) {
        this.Focus = Focus;
    }
}
