/*
 * Maps the build flavour string in BuildConfig.FLAVOR to a Flavor and to the Client it belongs to,
 * and holds brand and venue id constants. getClient matches the raw string exactly against each
 * Flavor's value and falls back to TE2. getFlavor compares ignoring case instead. isTargetFlavor
 * and isTargetClient redo the match on every call, with nothing cached.
 */
package io.te2.refapp

object FlavorManager {

    /**
     * Throws NoSuchElementException when no Flavor value matches BuildConfig.FLAVOR ignoring case,
     * so isTargetFlavor throws rather than returning false for an unlisted flavour.
     */
    private fun getFlavor(): Flavor {
        return Flavor.values().toList().first { BuildConfig.FLAVOR.equals(it.value, true) }
    }
    fun getClient(): Client {
        // Matching here is exact and case-sensitive, unlike getFlavor: "timberline" gives
        // PERFECT_NORTH, but "Timberline" falls through to TE2. Every Flavor appears in one
        // branch, so the else branch only catches strings that match no value exactly.
        return when (BuildConfig.FLAVOR) {
            Flavor.CF_KBF.value, Flavor.CF_CP.value, Flavor.CF_CW.value, Flavor.CF_CGA.value, Flavor.CF_CA.value, Flavor.CF_KI.value, Flavor.CF_KD.value, Flavor.CF_WOF.value, Flavor.CF_VF.value, Flavor.CF_DP.value, Flavor.CF_MA.value -> Client.CEDARFAIR
            Flavor.LEGOLAND_CALI.value, Flavor.LEGOLAND_FLOR.value, Flavor.LEGOLAND_WIND.value -> Client.MERLIN
            Flavor.VIDANTA.value, Flavor.GV_VW.value -> Client.VIDANTA
            Flavor.VRTP.value -> Client.VRTP
            Flavor.ALT_BBM.value, Flavor.ALT_BM.value, Flavor.ALT_CRM.value, Flavor.ALT_DVR.value, Flavor.ALT_MAM.value, Flavor.ALT_SB.value, Flavor.ALT_SBUSH.value, Flavor.ALT_SNO.value, Flavor.ALT_SOL.value, Flavor.ALT_STR.value, Flavor.ALT_TRB.value, Flavor.ALT_JUN.value, Flavor.ALT_WP.value -> Client.ALTERRA
            // These two map to TE2 explicitly, the same result the else branch gives.
            Flavor.HAPPYLAND.value, Flavor.HAPPYTHEMEPARK.value -> Client.TE2
            // A second route to MERLIN, besides the three Legoland flavours above.
            Flavor.ME_WCWARWICKSHIRE.value -> Client.MERLIN
            Flavor.PN_PNS.value, Flavor.PN_TM.value -> Client.PERFECT_NORTH
            Flavor.CP.value, Flavor.CP_BV.value, Flavor.CP_CP.value, Flavor.CP_DR.value, Flavor.CP_MH.value -> Client.CALIPASS
            else -> Client.TE2
        }
    }

    fun isTargetFlavor(target: Flavor): Boolean {
        return target == getFlavor()
    }

    fun isTargetClient(target: Client): Boolean {
        return target == getClient()
    }

    /**
     * Each value is the string compared with BuildConfig.FLAVOR by getFlavor and getClient, so
     * renaming one changes which build flavour it recognises.
     */
    enum class Flavor(val value: String) {
        ALT_BBM("bigBearMountain"),
        ALT_BM("blueMountain"),
        ALT_CRM("crystalMountain"),
        ALT_DVR("deerValley"),
        ALT_MAM("mammothMountain"),
        ALT_SB("steamboat"),
        ALT_SBUSH("sugarbush"),
        ALT_SNO("snowshoe"),
        ALT_STR("strattonMountain"),
        ALT_SOL("solitudeMountain"),
        ALT_JUN("juneMountain"),
        ALT_TRB("tremblant"),
        ALT_WP("winterpark"),
        CF_CA("carowinds"),
        CF_CGA("greatAmerica"),
        CF_CP("cedarPoint"),
        CF_CW("canadasWonderland"),
        CF_DP("dorneyPark"),
        CF_KBF("knottsBerry"),
        CF_KD("kingsDominion"),
        CF_KI("kingsIsland"),
        CF_MA("michigansAdventure"),
        CF_VF("valleyFair"),
        CF_WOF("worldsOfFun"),
        HAPPYLAND("happyland"),
        HAPPYTHEMEPARK("happyThemePark"),
        LEGOLAND_CALI("legolandCali"),
        LEGOLAND_FLOR("legolandFlorida"),
        LEGOLAND_WIND("legolandWind"),
        ME_WCWARWICKSHIRE("warwickCastle"),
        PN_PNS("perfectNorth"),
        PN_TM("timberline"),
        VIDANTA("vidanta"),
        GV_VW("bonPark"),
        VRTP("vrtp"),
        CP("caliPass"),
        CP_BV("bearValley"),
        CP_CP("chinaPeak"),
        CP_DR("dodgeRidge"),
        CP_MH("mountainHigh")
    }

    /**
     * Plain string ids that no code here links to Flavor or Client.
     */
    object BrandIds {
        const val CP = "CP"
        const val VRTP = "VRTP"
        const val GV = "GV"
        const val ALT_BBM = "ALT_BBM"
        const val TE2 = "TE2"
    }

    /**
     * Venue ids are grouped by brand. Most constants equal their own name, but ALT_SBUSH is
     * "ALT_SUG" and GV_TAKEOVER is "GV_1.0".
     */
    object VenueIds {
        object CP {
            const val CP_BV = "CP_BV"
            const val CP_CP = "CP_CP"
            const val CP_DR = "CP_DR"
            const val CP_MH = "CP_MH"
        }

        object VRTP {
            const val VRTP_AOS = "VRTP_AOS"
            const val VRTP_MW = "VRTP_MW"
            const val VRTP_PC = "VRTP_PC"
            const val VRTP_SW = "VRTP_SW"
            const val VRTP_WW = "VRTP_WW"
        }

        object PN {
            const val PN_PNS = "PN_PNS"
            const val PN_TM = "PN_TM"
        }


        object GV {
            const val GV_NV = "GV_NV"
            const val GV_VW = "GV_VW"
            const val GV_TAKEOVER = "GV_1.0"
            const val GV_ACA = "GV_ACA"
            const val GV_PP = "GV_PP"
            const val GV_RM = "GV_RM"
        }

        object ALT {
            const val ALT_BBM_SS = "ALT_BBM_SS"
            const val ALT_BBM_BM = "ALT_BBM_BM"
            const val ALT_BLM = "ALT_BLM"
            const val ALT_SNV = "ALT_SNV"
            const val ALT_CRM = "ALT_CRM"
            const val ALT_DVR = "ALT_DVR"
            const val ALT_MAM = "ALT_MAM"
            const val ALT_SB = "ALT_SB"
            const val ALT_SNO = "ALT_SNO"
            const val ALT_STR = "ALT_STR"
            const val ALT_SBUSH = "ALT_SUG"
            const val ALT_SOL = "ALT_SOL"
            const val ALT_JUN = "ALT_JUN"
            const val ALT_TRB = "ALT_TRB"
            const val ALT_WP = "ALT_WP"
        }
    }

    /**
     * These values are never compared with BuildConfig.FLAVOR: getClient picks a Client by the
     * Flavor branch it matches, so these strings do not affect the match.
     */
    enum class Client(val value: String) {
        CEDARFAIR("cedarfair"),
        MERLIN("merlin"),
        VIDANTA("vidanta"),
        VRTP("vrtp"),
        ALTERRA("alterra"),
        TE2("TE2"),
        PERFECT_NORTH("perfect_north"),
        CALIPASS("caliPass")
    }
}
