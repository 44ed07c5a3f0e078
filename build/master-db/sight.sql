-- Schema of the app's master data file sight.sqlite, which SightDatabaseHelper.resetFromAssets copies
-- from assets/db/sight.sqlite at start (SplashPresenter3.openDatabase). The tables and columns are the
-- ones the app's queries read; the file ships without rows: runs and tests put in their own.
-- Name_<lang> columns exist for each app language (ja, en, de, fr). make.sh builds the file.
CREATE TABLE SightAppErrorDefine (Key INTEGER PRIMARY KEY, DefineName TEXT, DefineValue INTEGER, Pattern TEXT);
CREATE TABLE SightAppIntDefine (Key INTEGER PRIMARY KEY, DefineName TEXT, DefineValue INTEGER);
CREATE TABLE SightAppStringDefine (Key INTEGER PRIMARY KEY, DefineName TEXT, DefineValue TEXT);
CREATE TABLE SightMessage (Key INTEGER PRIMARY KEY, Tag TEXT, Pattern TEXT, Message INTEGER, ErrorCode INTEGER, DisplayOrder INTEGER, type TEXT, timestamp INTEGER);
CREATE TABLE SightStamp (Key INTEGER PRIMARY KEY, Tag TEXT, Image TEXT, Category INTEGER, DisplayOrder INTEGER);
CREATE TABLE SightReactionEmojiCategory (Key INTEGER PRIMARY KEY, Icon TEXT, Message TEXT, DisplayOrder INTEGER);
CREATE TABLE SightReactionEmoji (Key INTEGER PRIMARY KEY, Category INTEGER, Code TEXT, Tag TEXT, DisplayOrder INTEGER);
CREATE TABLE SightScheduleCategory (Key INTEGER PRIMARY KEY, Tag TEXT, Image TEXT, DisplayOrder INTEGER, AlarmDisplayOrder INTEGER);
CREATE TABLE SightScheduleAlarm (Key INTEGER PRIMARY KEY, Tag TEXT, Minutes INTEGER, Selected INTEGER, SortOrder INTEGER);
CREATE TABLE SightAnalytics (Key INTEGER PRIMARY KEY, Tag TEXT, Event TEXT, Message TEXT, Pattern TEXT,
  Param01 TEXT, Param02 TEXT, Param03 TEXT, Param04 TEXT, Param05 TEXT,
  Value01 TEXT, Value02 TEXT, Value03 TEXT, Value04 TEXT, Value05 TEXT);
CREATE TABLE SightNotificationTimeframe (Key INTEGER PRIMARY KEY, Name TEXT, Pattern TEXT, Param TEXT, Value TEXT, Start INTEGER, End INTEGER, Lodestone TEXT);
CREATE TABLE SightDialog (Key INTEGER PRIMARY KEY, Pattern TEXT, Title TEXT, Image TEXT, MessageMain TEXT, MessageMainSkin TEXT, MessageMainAlign TEXT,
  MessageSub TEXT, MessageSubSkin TEXT, MessageSubAlign TEXT, ButtonMain TEXT, ButtonMainSkin TEXT, ButtonSub TEXT, ButtonSubSkin TEXT);
CREATE TABLE SightWarning (Key INTEGER PRIMARY KEY, Pattern TEXT, Icon TEXT, Image TEXT, MessageMain TEXT, MessageSub TEXT, ButtonAction INTEGER);
CREATE TABLE SightAnnounce (Key INTEGER PRIMARY KEY, Tag TEXT, Message TEXT, Pattern TEXT, Minutes INTEGER, Selected INTEGER, SortOrder INTEGER);
CREATE TABLE SightWhiteList (Key INTEGER PRIMARY KEY, Pattern TEXT, Value TEXT);
CREATE TABLE SightReportCategory (Key INTEGER PRIMARY KEY, Tag TEXT, DisplayOrder INTEGER, type TEXT, timestamp INTEGER);
CREATE TABLE SightMessengerIcon (Key INTEGER PRIMARY KEY, Tag TEXT, Image TEXT, Category INTEGER, DisplayOrder INTEGER);
CREATE TABLE SightMessengerIconCategory (Key INTEGER PRIMARY KEY, Tag TEXT, DisplayOrder INTEGER);
CREATE TABLE SightAnimation (Key INTEGER PRIMARY KEY, Duration INTEGER, Interpolator TEXT, Repeat INTEGER);
CREATE TABLE SightAnimationParam (Key INTEGER PRIMARY KEY, SightAnimation INTEGER, Frame INTEGER, Alpha INTEGER, ScaleX INTEGER, ScaleY INTEGER,
  TranslateX INTEGER, TranslateY INTEGER, Rotate INTEGER, Color TEXT);
CREATE TABLE SightAppDeleteData (Key INTEGER PRIMARY KEY, Category INTEGER, Message TEXT, DisplayOrder INTEGER);
CREATE TABLE SightHomeMenu (Type TEXT PRIMARY KEY, Category TEXT, SubCategory TEXT,
  Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT,
  ColumnSpan INTEGER, RowSpan INTEGER, SightFontIcon TEXT, DisplayOrder INTEGER);
CREATE TABLE SightSkin (Key INTEGER PRIMARY KEY, Param TEXT, Name TEXT, Lodestone TEXT);
