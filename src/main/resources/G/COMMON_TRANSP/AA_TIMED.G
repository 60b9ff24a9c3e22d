node AA_TIMED 0 0 0
tri 1 1 1 1 1 -1 -1 1 -1
tri 1 1 1 -1 1 -1 -1 1 1
slot AA_SLOT_CB_1 1 0 1
slot AA_SLOT_CB_2 1 0 -1
slot AA_SLOT_CB_3 -1 0 -1
slot AA_SLOT_CB_4 -1 0 1
