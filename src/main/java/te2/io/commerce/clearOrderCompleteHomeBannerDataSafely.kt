/*
 * Clears order-complete home banner data, printing and swallowing any thrown Exception.
 */
package te2.io.commerce

suspend fun clearOrderCompleteHomeBannerDataSafely(){
    try {
        CommerceRepository.clearOrderCompleteHomeBannerData()
    } catch (e: Exception){
        e.printStackTrace()
    }
}
