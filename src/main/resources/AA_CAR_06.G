node AA_CAR_06 0 0 0
tri 1 0.5 0.5 1 0.5 -0.5 -1 0.5 -0.5
tri 1 0.5 0.5 -1 0.5 -0.5 -1 0.5 0.5
slot AA_SLOT_CB_1 1 0 0.5
slot AA_SLOT_CB_2 1 0 -0.5
slot AA_SLOT_CB_3 -1 0 -0.5
slot AA_SLOT_CB_4 -1 0 0.5
