-- The app's two MySQL databases, as StartActivity and SecondMainActivity read them, with the
-- users they connect as.
CREATE DATABASE IF NOT EXISTS exams_db CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS exams_db.school_apps_update (
    id INT PRIMARY KEY AUTO_INCREMENT,
    url VARCHAR(255),
    filetitle VARCHAR(255),
    level VARCHAR(16),
    subject VARCHAR(32),
    type VARCHAR(16),
    term VARCHAR(16),
    correction VARCHAR(8)
);
CREATE USER IF NOT EXISTS 'DB_USER'@'%' IDENTIFIED BY 'DB_PASSWORD';
GRANT ALL PRIVILEGES ON exams_db.* TO 'DB_USER'@'%';

CREATE DATABASE IF NOT EXISTS gffrrdhv_school_apps CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS gffrrdhv_school_apps.extra_tab (
    title VARCHAR(64) PRIMARY KEY,
    data VARCHAR(255)
);
CREATE USER IF NOT EXISTS '<DB_USER>'@'%' IDENTIFIED BY '<DB_PASSWORD>';
GRANT ALL PRIVILEGES ON gffrrdhv_school_apps.* TO '<DB_USER>'@'%';
