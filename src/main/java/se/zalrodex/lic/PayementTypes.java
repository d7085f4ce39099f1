/*
 * Picks the payment type to use. The result is empty when the web shop licence is inactive or no
 * merchant parameter is set. It is getPay when getPay is configured, and the only configured type
 * when exactly one other type is set. It is "multi" when two or more types are configured and
 * getPay is not among them.
 */
package se.zalrodex.lic;

import se.zalrodex.helper.license.LicenseInstalled;
import se.zalrodex.legacy.geps.sql.PgSQL;
import se.zalrodex.memory.staticvalue.services.LicenseType;

public class PayementTypes {

    public String test_pay(String getPay, PgSQL accessDB) {
        
        LicenseInstalled licInstalled = new LicenseInstalled(true);
        
        int iCount_Lic = 0;
        String sPayType = "";

        if (licInstalled.isWebShopActive()) {

            for (int i = 0; i <= LicenseType.IPP_LIC.length - 1; i++) {
                
                String sTemp = accessDB.Get_GespageExternal_Par("merchant_" + LicenseType.IPP_LIC[i], "");
                
                if (!sTemp.isEmpty()) {
                    sPayType = LicenseType.IPP_LIC[i];

                    // A match resets the count and stops the loop, so getPay wins even after other
                    // configured types have been counted.
                    if (getPay.equals(LicenseType.IPP_LIC[i])) {
                        iCount_Lic = 0;
                        break;
                    } else {
                        iCount_Lic++;
                    }
                }
            }

            if (iCount_Lic > 1) {
                sPayType = "multi";
            } 

            return sPayType;
        } else {
            return sPayType;
        }
    }
}
