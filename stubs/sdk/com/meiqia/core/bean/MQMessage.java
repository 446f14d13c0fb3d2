// Stand-in for Meiqia's chat message type (com.meiqia.core.bean.MQMessage), not served here; no member is used.
package com.meiqia.core.bean;

public class MQMessage {
}
