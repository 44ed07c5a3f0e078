-- Schema of the game data file game.sqlite (downloaded with resources.zip; GameDataLoader, the item
-- lists and the widgets read it). The tables and columns are the ones the app's queries read; runs and
-- tests build a file from this and put in their own rows. Name_/Reading_ columns exist per app language.
CREATE TABLE ClassJob (Key INTEGER PRIMARY KEY, Label TEXT, MainClass INTEGER, Role INTEGER, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, Abbreviation_ja TEXT, Abbreviation_en TEXT, Abbreviation_de TEXT, Abbreviation_fr TEXT, SightFontIcon TEXT, SightImage TEXT, SightDetailX INTEGER, SightDetailY INTEGER, SightScheduleX INTEGER, SightScheduleY INTEGER, UIPriority INTEGER);
CREATE TABLE Role (Key INTEGER PRIMARY KEY, SightRoleBgColor TEXT, SightRoleTextColor TEXT);
CREATE TABLE Item (Key INTEGER PRIMARY KEY, Category INTEGER, CategoryArg INTEGER, UICategory INTEGER, SearchCategory INTEGER, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, Reading_ja TEXT, Reading_en TEXT, Reading_de TEXT, Reading_fr TEXT, Level INTEGER, EquipLevel INTEGER, Slot INTEGER, Role INTEGER, CondClassJob INTEGER, SearchItemLevelId INTEGER, SortId INTEGER, SortCategory INTEGER, StackMax INTEGER, OnlyOne INTEGER, DisablePassedOthers INTEGER, DisableAbandon INTEGER, Stain INTEGER, SellPrice INTEGER, HQ INTEGER, Masterpiece INTEGER, MateriaSocket INTEGER, Data TEXT);
CREATE TABLE ItemUICategory (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, Priority INTEGER, SightFontIcon TEXT, Kind INTEGER, SightFilterMask INTEGER);
CREATE TABLE ItemUIKind (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, SightFontIcon TEXT);
CREATE TABLE EquipSlotCategory (Key INTEGER PRIMARY KEY, SightEquipBlock INTEGER, SightEquipSlot INTEGER, SightFontIcon TEXT);
CREATE TABLE SightEquipSlot (Key INTEGER PRIMARY KEY, SlotMax INTEGER);
CREATE TABLE Stain (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, Color TEXT, Item00 INTEGER, Quest INTEGER);
CREATE TABLE Materia (Key INTEGER PRIMARY KEY, Param INTEGER, Item00 INTEGER, Item01 INTEGER, Item02 INTEGER, Item03 INTEGER, Item04 INTEGER, Item05 INTEGER, Item06 INTEGER, Item07 INTEGER, Item08 INTEGER, Item09 INTEGER, Item10 INTEGER, Item11 INTEGER, ParamValue00 INTEGER, ParamValue01 INTEGER, ParamValue02 INTEGER, ParamValue03 INTEGER, ParamValue04 INTEGER, ParamValue05 INTEGER, ParamValue06 INTEGER, ParamValue07 INTEGER, ParamValue08 INTEGER, ParamValue09 INTEGER, ParamValue10 INTEGER, ParamValue11 INTEGER);
CREATE TABLE BaseParam (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT);
CREATE TABLE BaseParam_ItemLevel (Key INTEGER, ItemLevel_key INTEGER, Value INTEGER);
CREATE TABLE BaseParam_EquipSlotCategory (Key INTEGER, EquipSlotCategory_key INTEGER, Value INTEGER);
CREATE TABLE BaseParam_ItemRole (Key INTEGER, ItemRole_key INTEGER, Value INTEGER);
CREATE TABLE CircleActivity (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, Sort INTEGER, SightActivityIcon TEXT, SightActivityColor1 TEXT, SightActivityColor2 TEXT);
CREATE TABLE SightElement (Key INTEGER PRIMARY KEY, SightElementImage TEXT, Grade1 INTEGER, Grade2 INTEGER, Grade3 INTEGER);
CREATE TABLE SatisfactionNpc (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT);
CREATE TABLE ItemSearchCategory (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, Category INTEGER, ClassLevel INTEGER, SightFontIcon TEXT, SightBlock INTEGER, SightDisplayOrder INTEGER);
CREATE TABLE SightItemSearchKind (Key INTEGER PRIMARY KEY, SightTextTag TEXT, BgTopColor TEXT, BgBottomColor TEXT);
CREATE TABLE ClassJobCategory (Key INTEGER PRIMARY KEY, ClassJobCategory_key INTEGER, Value INTEGER, CondClassJob INTEGER);
CREATE TABLE SightBridgeItem (Key INTEGER PRIMARY KEY, Tag TEXT, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, CategoryIcon TEXT);
CREATE TABLE Town (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, SightTownImage TEXT);
CREATE TABLE SightDownloadIntDefine (Key INTEGER PRIMARY KEY, DefineName TEXT, DefineValue INTEGER);
CREATE TABLE SightDownloadStringDefine (Key INTEGER PRIMARY KEY, DefineName TEXT, DefineValue TEXT);
CREATE TABLE SightSkin (Key INTEGER PRIMARY KEY, Category TEXT, DisplayName TEXT, DisplayVersion TEXT, DisplayOrder INTEGER, ImageUrl TEXT, Quest INTEGER);
