/*
 * Enumerates result codes, with each constant binding a fixed integer through the constructor,
 * from NO_ERROR as 0 to SMS_CODE_TELINVALID as 22.
 */
package com.norsaro;

enum ErrorCode {
    NO_ERROR(0),
    FAILED_UNKNOWN(1),
    KEY_NOT_EXIST(2),
    DATA_FORMAT_INVALD(3),
    MYSQL_ERROR(4),
    REDIS_ERROR(5),
    SMS_CODE_EXPIRED(6),
    SMS_CODE_INVALID(7),
    TIMEOUT(8),
    CANCELLED(9),
    INVALID_AUTH_METHOD(10),
    INTERAL_ERROR(11),
    TIME_LIMIT(12),
    INVALID_CMD(13),
    INVALID_DATA(14),
    FORBIDDEN(15),
    OPERATION_TOO_FREQUENT(16),
    PARSE_RSP_FAILED(17),
    CONNECT_TO_DATA_SERVER_FAILED(18),
    DATA_ALREADY_EXIST(19),
    TASKLET_ALREADY_DELETED(20),
    TASKLET_CREATE_FAILED(21),
    SMS_CODE_TELINVALID(22);

    /**
     * Equals ordinal() for every constant, because the values run 0 to 22 in declaration order.
     */
    public int value;

    ErrorCode(int value) {
        this.value = value;
    }
}
