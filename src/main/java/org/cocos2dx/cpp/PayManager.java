/*
 * Builds a fixed price table for in-game purchases and returns entries by ERmbID ordinal. The
 * constructor fills one PayData for each ERmbID value before eRmbIdMax. GetPayData then returns
 * the stored object itself, so a change one caller makes to it is seen by every other caller.
 */
package org.cocos2dx.cpp;

public class PayManager
{
    /**
     * Ordinals double as array indices, so reordering or inserting values shifts which entry each
     * id reaches; eRmbIdMax must stay last because its ordinal sizes the table.
     */
    enum ERmbID
    {
        eRmbIdGemA,
        eRmbIdGemB,
        eRmbIdGemC,
        eRmbIdGemD,
        /**
         * eRmbIdGemEnd gets a slot, but the constructor assigns it no values, leaving payPoint 0
         * and null strings.
         */
        eRmbIdGemEnd,

        eRmbIDStrengthA,
        eRmbIDStrengthB,
        eRmbIDLuckyDraw,
        eRmbLevelUpFull,

        eRmbIdResurgence,
        eRmbIdExpertResurgence,

        eRmbIdNewUserGift,
        eRmbIdRoleGift,
        eRmbIdWeaponGift,
        eRmbIdCoinGift,
        eRmbIdItemGift,
        
        eRmbIdMax,
    }
    
    /**
     * Sixteen slots, one for each value from eRmbIdGemA through eRmbIdItemGift.
     */
    private PayData[] m_payDatas = new PayData[ERmbID.eRmbIdMax.ordinal()];

    public PayManager()  
    {
        // Every slot is allocated before any field is set, so none of the assignments below hits a
        // null entry.
        for(int i= 0;i<ERmbID.eRmbIdMax.ordinal();i++)
        {
            m_payDatas[i] = new PayData();
        }

    	//宝石
    	int nId = ERmbID.eRmbIdGemA.ordinal();
        m_payDatas[nId].payPoint    = 2;
        // In every entry set here, the string price is the numeric price times 100, e.g. "200"
        // here against 2; change both together.
        m_payDatas[nId].payPrice    = "200";
        m_payDatas[nId].payPriceDouble = 2;
        m_payDatas[nId].payPrompt   = "gem A";
        
        nId = ERmbID.eRmbIdGemB.ordinal();
        // The payPoint codes cover 0 to 14 across the entries, but not in enum order, so they
        // cannot be used as the array index.
        m_payDatas[nId].payPoint    = 3;
        m_payDatas[nId].payPrice    = "600";
        m_payDatas[nId].payPriceDouble = 6;
        m_payDatas[nId].payPrompt   = "gem B";
        
        nId = ERmbID.eRmbIdGemC.ordinal();
        m_payDatas[nId].payPoint    = 4;
        m_payDatas[nId].payPrice    = "1200";
        m_payDatas[nId].payPriceDouble = 12;
        m_payDatas[nId].payPrompt   = "gem C";
        
        nId = ERmbID.eRmbIdGemD.ordinal();
        m_payDatas[nId].payPoint    = 5;
        m_payDatas[nId].payPrice    = "2000";
        m_payDatas[nId].payPriceDouble = 20;
        m_payDatas[nId].payPrompt   = "gem D";

        //体力, 抽奖
        nId = ERmbID.eRmbIDStrengthA.ordinal();
        // This code 0 is the same as the default payPoint that eRmbIdGemEnd keeps.
        m_payDatas[nId].payPoint    = 0;
        m_payDatas[nId].payPrice    = "1000";
        m_payDatas[nId].payPriceDouble = 10;
        m_payDatas[nId].payPrompt   = "Strength A";

        nId = ERmbID.eRmbIDStrengthB.ordinal();
        m_payDatas[nId].payPoint    = 1;
        m_payDatas[nId].payPrice    = "2000";
        m_payDatas[nId].payPriceDouble = 20;
        m_payDatas[nId].payPrompt   = "Strength B";

        nId = ERmbID.eRmbIDLuckyDraw.ordinal();
        m_payDatas[nId].payPoint    = 7;
        m_payDatas[nId].payPrice    = "1000";
        m_payDatas[nId].payPriceDouble = 10;
        m_payDatas[nId].payPrompt   = "LuckyDraw";
        
        nId = ERmbID.eRmbLevelUpFull.ordinal();
        m_payDatas[nId].payPoint = 6;
        m_payDatas[nId].payPrice = "1000";
        m_payDatas[nId].payPriceDouble = 10;
        m_payDatas[nId].payPrompt= "level full";

        //涅槃
        nId = ERmbID.eRmbIdResurgence.ordinal();
        m_payDatas[nId].payPoint    = 13;
        m_payDatas[nId].payPrice    = "200";
        m_payDatas[nId].payPriceDouble = 2;
        m_payDatas[nId].payPrompt   = "Resurgence";

        nId = ERmbID.eRmbIdExpertResurgence.ordinal();
        m_payDatas[nId].payPoint    = 14;
        m_payDatas[nId].payPrice    = "500";
        m_payDatas[nId].payPriceDouble = 5;
        m_payDatas[nId].payPrompt   = "high Resurgence";

        //礼包
        nId = ERmbID.eRmbIdNewUserGift.ordinal();
        m_payDatas[nId].payPoint    = 8;
        m_payDatas[nId].payPrice    = "800";
        m_payDatas[nId].payPriceDouble = 8;
        m_payDatas[nId].payPrompt   = "new user gift";
        
        nId = ERmbID.eRmbIdRoleGift.ordinal();
        m_payDatas[nId].payPoint    = 10;
        m_payDatas[nId].payPrice    = "1200";
        m_payDatas[nId].payPriceDouble = 12;
        m_payDatas[nId].payPrompt   = "role gift";
        
        nId = ERmbID.eRmbIdWeaponGift.ordinal();
        m_payDatas[nId].payPoint    = 9;
        m_payDatas[nId].payPrice    = "1200";
        m_payDatas[nId].payPriceDouble = 12;
        m_payDatas[nId].payPrompt   = "weapon gift";
        
        nId = ERmbID.eRmbIdCoinGift.ordinal();
        m_payDatas[nId].payPoint    = 11;
        m_payDatas[nId].payPrice    = "600";
        m_payDatas[nId].payPriceDouble = 6;
        m_payDatas[nId].payPrompt   = "coin gift";
        
        nId = ERmbID.eRmbIdItemGift.ordinal();
        m_payDatas[nId].payPoint    = 12;
        m_payDatas[nId].payPrice    = "800";
        m_payDatas[nId].payPriceDouble = 8;
        m_payDatas[nId].payPrompt   = "item gift";
    }
    
    /**
     * Expects an ordinal, e.g. ERmbID.eRmbIdCoinGift.ordinal() is 14; an index below 0 or of 16
     * and above throws ArrayIndexOutOfBoundsException.
     */
    public PayData GetPayData(int nId)
    {
        return m_payDatas[nId];
    }
}
