/*
 * Holds one purchase entry's point code, price text, numeric price and prompt.
 */
package org.cocos2dx.cpp;

class PayData
{
    public int                payPoint;
    public String           payPrice;
    public double           payPriceDouble;
    public String           payPrompt;
}
