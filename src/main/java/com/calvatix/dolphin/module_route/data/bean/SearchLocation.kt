package com.calvatix.dolphin.module_route.data.bean

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One area found by name, as its province, city and county names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SearchLocation {
    var province: String? = null
    var city: String? = null
    var county: String? = null
}
