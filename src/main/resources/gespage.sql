-- The print database: the tables and columns that PgSQL and DB read and write.
-- Re-runnable: psql -h 127.0.0.1 -U postgres -d gespage -f src/main/resources/gespage.sql

-- Settings: Get_Gespage_Par, Get_GespageExternal_Par, Get_Cocad_Par (per COCAD product).
-- A missing row gives the caller's default.
CREATE TABLE IF NOT EXISTS parameters (
    name varchar(255) PRIMARY KEY,
    value text
);

CREATE TABLE IF NOT EXISTS external_parameters (
    name varchar(255) PRIMARY KEY,
    value text
);

CREATE TABLE IF NOT EXISTS cocad_parameters (
    product varchar(64) NOT NULL,
    name varchar(255) NOT NULL,
    value text,
    PRIMARY KEY (product, name)
);

-- DB.SQLDRIVER.getDatabaseVersion()
CREATE TABLE IF NOT EXISTS db_version (
    version varchar(64) PRIMARY KEY
);
INSERT INTO db_version (version) SELECT '8.7.6.20211209' WHERE NOT EXISTS (SELECT 1 FROM db_version);

-- Terminals and the printers (devices) they sit on: getPrinterSession, getCountedTerminal.
CREATE TABLE IF NOT EXISTS terminals (
    terminal_oid bigserial PRIMARY KEY,
    dev_id varchar(255),
    terminal_type varchar(64),
    card_profile varchar(64)
);

-- Prices in cents; an empty slot has no price (-1 in TerminalPriceList).
CREATE TABLE IF NOT EXISTS price_profiles (
    price_profiles_oid bigserial PRIMARY KEY,
    copy_bw_a3 int,
    copy_bw_a4 int,
    copy_color_a3 int,
    copy_color_a4 int,
    print_bw_a3 int,
    print_bw_a4 int,
    print_color_a3 int,
    print_color_a4 int,
    scan_bw int,
    scan_color int
);

CREATE TABLE IF NOT EXISTS printers (
    printer_oid bigserial PRIMARY KEY,
    name varchar(255) NOT NULL UNIQUE,
    price_profiles_oid bigint,
    terminal_oid bigint REFERENCES terminals (terminal_oid) ON DELETE SET NULL
);

-- Transactions of a device: card-sign (type 51), temporary login ones (type tmp), and the
-- COCAD user token of a copy session.
CREATE TABLE IF NOT EXISTS transactions (
    trn_oid bigserial PRIMARY KEY,
    printer_oid bigint,
    terminal_oid bigint,
    trn_type varchar(16),
    user_id varchar(255),
    card_id varchar(255),
    self_sign boolean NOT NULL DEFAULT false,
    user_token varchar(255),
    trn_info text,
    created timestamptz NOT NULL DEFAULT now(),
    closed timestamptz,
    close_reason int
);

-- Users (the source's own address-book SQL reads user_id, shown_name, email, home_directory).
CREATE TABLE IF NOT EXISTS users (
    user_oid bigserial PRIMARY KEY,
    user_id varchar(255) NOT NULL UNIQUE,
    shown_name varchar(255),
    email varchar(255),
    credit int NOT NULL DEFAULT 0,
    limited boolean NOT NULL DEFAULT false,
    department_name varchar(255),
    alias_login varchar(255),
    home_directory varchar(1024),
    ldap_server int
);

-- A user's rights on a printer: initAccessSettings, getUser_And_Machine_OID.
CREATE TABLE IF NOT EXISTS rights (
    user_id varchar(255) NOT NULL,
    printer_oid bigint NOT NULL,
    copy_bw boolean NOT NULL DEFAULT false,
    copy_color boolean NOT NULL DEFAULT false,
    print_bw boolean NOT NULL DEFAULT false,
    print_color boolean NOT NULL DEFAULT false,
    scan_to_file boolean NOT NULL DEFAULT false,
    scan_to_mail boolean NOT NULL DEFAULT false,
    scan_to_efile boolean NOT NULL DEFAULT false,
    fax boolean NOT NULL DEFAULT false,
    ifax boolean NOT NULL DEFAULT false,
    machine_admin boolean NOT NULL DEFAULT false,
    PRIMARY KEY (user_id, printer_oid)
);

-- Mobile print codes: isPrintCodeOK.
CREATE TABLE IF NOT EXISTS print_codes (
    code varchar(64) PRIMARY KEY
);
