/*
 * Submits a delivery address to the "addAddress" server method and reports the reply, typed as
 * PassWDBean, to the listener.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class AddAddressModel(dataResultListener: BaseDataResultListener<PassWDBean>) :
    BaseModel<PassWDBean>(dataResultListener) {
    fun addAddress(
        strKeyID: String,
        strArea: String,
        strStreetAddress: String,
        strDeliveryname: String,
        strMoblie: String,
        strTelephone: String,
        strZipCode: String
    ) {
        val onSuccess = object : OnSuccessCallback<PassWDBean>() {
            override fun invoke(t: PassWDBean) {
                // A reply that fails the device and result check is dropped here, so the listener
                // gets neither status nor data.
                if (vertifySameDeviceAndResult(
                        t.SameDevice,
                        t.Result,
                        t.ErrorInfo
                    )
                ) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        // The seven values go as an ordered array of key ID, area, street, delivery name, mobile,
        // telephone and zip code, so reordering the parameters changes what the server receives.
        getServerData(
            arrayOf(
                strKeyID,
                strArea,
                strStreetAddress,
                strDeliveryname,
                strMoblie,
                strTelephone,
                strZipCode
            ),
            "addAddress",
            onSuccess
        )
    }
}
