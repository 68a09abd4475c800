package com.calvatix.dolphin.module_route.data.bean

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One area of the server's area tree; groupType is "省", "市" or "县".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AreaBean {
    var id: Long? = null
    var groupType: String? = null
    var groupName: String? = null

    override fun toString(): String = "AreaBean(id=$id, groupType=$groupType, groupName=$groupName)"
}
