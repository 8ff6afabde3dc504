CREATE TABLE IF NOT EXISTS pm_promotion_rangelist (
    pprl_id INT AUTO_INCREMENT PRIMARY KEY,
    promotion_code VARCHAR,
    range_code VARCHAR,
    appmanage_icode VARCHAR,
    member_code VARCHAR,
    member_name VARCHAR,
    tenant_code VARCHAR,
    data_state INT
);
CREATE TABLE IF NOT EXISTS pm_promotion (
    promotion_id INT AUTO_INCREMENT PRIMARY KEY,
    promotion_code VARCHAR,
    tenant_code VARCHAR
);
CREATE TABLE IF NOT EXISTS um_userinfo (
    userinfo_code VARCHAR,
    userinfo_dischannelcode VARCHAR,
    tenant_code VARCHAR
);
CREATE TABLE IF NOT EXISTS um_userinfo_qua (
    userinfo_code VARCHAR,
    userinfo_qua_key VARCHAR,
    userinfo_qua_vaule VARCHAR,
    userinfo_qua_vaule1 VARCHAR,
    userinfo_qua_vaule2 VARCHAR,
    tenant_code VARCHAR
);
CREATE TABLE IF NOT EXISTS mp_mprice (
    mprice_code VARCHAR,
    mprice_opcode1 VARCHAR,
    mprice_opcode3 VARCHAR,
    channel_code VARCHAR,
    data_state INT,
    tenant_code VARCHAR
);
