/*
 * Request body class with no fields, sent as the POST body by QueryServiceList.
 */
package com.tencent.wegame.sundry

class ServiceListRequest
